/*
 * Static helpers for null defaults and for picking the smaller of two comparables. The private
 * constructor means the class is never instantiated.
 */
package su.j2e.af.base;

/**
 * Small helpers over plain values.
 */
public class Af {
    private Af() {
    }

    public static <T> T ifNull(T value, T def) {
        // Picks def only when value is null, so ifNull(null, 5) gives 5 and ifNull(3, 5) gives 3.
        return value == null ? def : value;
    }

    /**
     * Returns a when the two are equal.
     */
    public static <T extends Comparable<? super T>> T min(T a, T b) {
        // compareTo is called on a, so a must not be null. For example, min(2, 5) gives 2.
        return a.compareTo(b) <= 0 ? a : b;
    }
}
