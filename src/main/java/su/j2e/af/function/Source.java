/*
 * Accepts Consumers that will receive values of type T.
 */
package su.j2e.af.function;

public interface Source<T> {
    void add(Consumer<T> consumer);
}
