/*
 * Broadcasts boolean values to the registered BoolConsumers, which are kept in a Stream.
 */
package su.j2e.af.function;

/**
 * Hands every value to each added consumer, in the order they were added.
 */
public class BaseBoolSource implements BoolSource {
    private final Stream<BoolConsumer> mConsumers = Stream.create();

    @Override
    public void add(BoolConsumer consumer) {
        mConsumers.add(consumer);
    }

    public void acceptAll(boolean value) {
        // Consumers must not add consumers from inside accept, because the Stream's list iterator
        // fails when the list changes.
        for (BoolConsumer consumer : mConsumers)
            consumer.accept(value);
    }
}
