/*
 * Single-method callback used by the int event sources.
 */
package su.j2e.afcommon;

/**
 * Takes an int event code with the extra data that comes with it.
 */
public interface IntEventConsumer {
    void accept(int event, Object... extData);
}
