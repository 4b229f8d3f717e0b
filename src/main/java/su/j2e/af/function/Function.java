/*
 * Maps one value of type T to a result of type R.
 */
package su.j2e.af.function;

public interface Function<T, R> {
    R apply(T t);
}
