/*
 * Groups the source of int-coded events for one fragment, which also supplies that fragment.
 */
package su.j2e.af.base;

import su.j2e.afcommon.IntEventConsumer;

public interface FragmentEvent {

    /**
     * Publishes the events of one fragment.
     */
    interface Source extends FragmentAware {
        void add(IntEventConsumer consumer);
    }
}
