/*
 * Accepts BoolConsumers that will receive boolean values.
 */
package su.j2e.af.function;

public interface BoolSource {
    void add(BoolConsumer consumer);
}
