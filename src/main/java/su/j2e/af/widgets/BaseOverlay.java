/*
 * Contract for an overlay view that can be shown or hidden, with or without animation, and that
 * reports clicks to listeners.
 */
package su.j2e.af.widgets;

/**
 * A view laid over the screen that can be shown, hidden and clicked.
 */
public interface BaseOverlay {

    interface OnClickListener {
        void onOverlayClick();
    }

    void addOnClickListener(OnClickListener listener);

    void show(boolean animated);

    void hide(boolean animated);

    boolean isShowed();
}
