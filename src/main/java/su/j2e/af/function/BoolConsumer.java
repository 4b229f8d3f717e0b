/*
 * Callback that takes one primitive boolean value.
 */
package su.j2e.af.function;

public interface BoolConsumer {
    void accept(boolean b);
}
