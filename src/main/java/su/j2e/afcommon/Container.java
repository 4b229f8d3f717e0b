/*
 * Anything that items can be added to, one at a time.
 */
package su.j2e.afcommon;

public interface Container<T> {
    void add(T item);
}
