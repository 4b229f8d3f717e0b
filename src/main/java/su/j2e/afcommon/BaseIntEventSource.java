/*
 * Broadcasts int events with their extras to consumers held in a list, in the order they were
 * added.
 */
package su.j2e.afcommon;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands every event to each added consumer, in the order they were added.
 */
public class BaseIntEventSource {
    private final List<IntEventConsumer> mConsumers = new ArrayList<>();

    public void add(IntEventConsumer consumer) {
        mConsumers.add(consumer);
    }

    public void acceptAll(int event, Object... extData) {
        // Every consumer gets the same extData array, so a change one consumer makes is seen by
        // those after it.
        for (IntEventConsumer consumer : mConsumers)
            consumer.accept(event, extData);
    }
}
