/*
 * Groups the source of int-coded events for one activity, which also supplies that activity.
 */
package su.j2e.afcommon;

public interface ActivityEvent {

    /**
     * Publishes the events of one activity.
     */
    interface Source extends ActivityAware {
        void add(IntEventConsumer consumer);
    }
}
