/*
 * Adapts TextWatcher to one Consumer call per edit. onTextChanged stores the edit's position and
 * sizes, then afterTextChanged pairs them with the finished Editable.
 */
package su.j2e.af.ui;

import android.text.Editable;
import android.text.TextWatcher;

import su.j2e.af.function.Consumer;

/**
 * Hands one TextChangeInfo per change to the consumer, from afterTextChanged, so the consumer sees
 * the finished text.
 */
public class TextChangeListener implements TextWatcher {
    private final Consumer<TextChangeInfo> mConsumer;
    private int mStart;
    private int mBefore;
    private int mCount;

    public TextChangeListener(Consumer<TextChangeInfo> consumer) {
        mConsumer = consumer;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // These values are kept only until afterTextChanged runs for the same edit.
        mStart = start;
        mBefore = before;
        mCount = count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The Editable itself is passed, not a string snapshot, so later edits show through it.
        // For example, replacing "b" in "abc" with "xy" hands over start 1, before 1 and count 2
        // with text "axyc".
        mConsumer.accept(new TextChangeInfo(s, mStart, mBefore, mCount));
    }
}
