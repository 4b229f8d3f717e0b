/*
 * A container backed by an ArrayList that keeps items in insertion order and allows duplicates and
 * nulls. It offers both a Consumer-based foreach and plain Iterable walking.
 */
package su.j2e.af.function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import su.j2e.afcommon.Container;

/**
 * An ordered collection of items that can be added to and walked over.
 */
public class Stream<T> implements Container<T>, Iterable<T> {
    private final List<T> mItems = new ArrayList<>();

    public static <T> Stream<T> create() {
        return new Stream<>();
    }

    @Override
    public void add(T item) {
        mItems.add(item);
    }

    public void foreach(Consumer<T> consumer) {
        for (T item : mItems)
            consumer.accept(item);
    }

    @Override
    public Iterator<T> iterator() {
        // Returns the list's own iterator, so adding during a walk, through foreach or a for loop,
        // throws ConcurrentModificationException.
        return mItems.iterator();
    }
}
