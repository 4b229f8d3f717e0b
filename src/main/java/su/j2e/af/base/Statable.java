/*
 * Contract for objects that write their state into a Bundle and read it back after a recreation.
 * The Host collects them.
 */
package su.j2e.af.base;

import android.os.Bundle;

/**
 * Keeps its state in the Bundle of its host across a recreation.
 */
public interface Statable {

    interface Host {
        void add(Statable statable);
    }

    void saveState(Bundle outState);

    void restoreState(Bundle savedState);
}
