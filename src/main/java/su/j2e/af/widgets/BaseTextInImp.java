/*
 * Wraps an EditText found by id so callers can read, replace, append and clear its text. Clear
 * listeners are told which text was removed.
 */
package su.j2e.af.widgets;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class BaseTextInImp implements BaseTextIn {
    private List<ClearListener> mClearListeners = new ArrayList<>();
    protected EditText mEditText;

    public BaseTextInImp(View rootView, int resId) {
        mEditText = rootView.findViewById(resId);
    }

    public BaseTextInImp(View rootView, int resId, ClearListener clearListener) {
        this(rootView, resId);
        addClearListener(clearListener);
    }

    @Override
    public void addClearListener(ClearListener listener) {
        mClearListeners.add(listener);
    }

    @Override
    public String getText() {
        return mEditText.getText().toString();
    }

    @Override
    public void setText(String text) {
        // The existing Editable is edited in place rather than swapped for a new one.
        mEditText.getText().replace(0, mEditText.getText().length(), text);
    }

    @Override
    public void addText(String text) {
        mEditText.append(text);
    }

    @Override
    public void clear() {
        // The text is captured before clearing so listeners receive what was removed. Listeners
        // run in registration order, and one added twice is called twice.
        String inputText = mEditText.getText().toString();
        mEditText.getText().clear();
        for (ClearListener listener : mClearListeners) {
            listener.onTextClear(inputText);
        }
    }
}
