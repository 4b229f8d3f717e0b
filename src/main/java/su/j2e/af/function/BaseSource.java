/*
 * Broadcasts values of type T to the registered Consumers. The same value reference goes to every
 * consumer, in the order they were added.
 */
package su.j2e.af.function;

/**
 * Hands every value to each added consumer, in the order they were added.
 */
public class BaseSource<T> implements Source<T> {
    private final Stream<Consumer<T>> mConsumers = Stream.create();

    @Override
    public void add(Consumer<T> consumer) {
        mConsumers.add(consumer);
    }

    public void acceptAll(T value) {
        for (Consumer<T> consumer : mConsumers)
            consumer.accept(value);
    }
}
