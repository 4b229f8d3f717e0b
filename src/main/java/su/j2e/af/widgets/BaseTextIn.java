/*
 * Contract for a text field that can be read, set, appended to and cleared, and that tells
 * ClearListeners what a clear removed.
 */
package su.j2e.af.widgets;

/**
 * A text input field that can be read, written and cleared.
 */
public interface BaseTextIn {

    interface ClearListener {
        /**
         * Gets the text that the clear removed.
         */
        void onTextClear(String removedText);
    }

    void addClearListener(ClearListener listener);

    String getText();

    void setText(String text);

    void addText(String text);

    void clear();
}
