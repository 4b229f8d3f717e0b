/*
 * Turns an AfEditText into three event sources: text changes, focus changes, and an edit event
 * that carries the current text whenever focus is lost. All text events pass through one watcher,
 * which a flag can mute or which can be detached for a single replacement.
 */
package su.j2e.af.widgets;

import android.support.annotation.IdRes;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import su.j2e.af.function.BaseBoolSource;
import su.j2e.af.function.BaseSource;
import su.j2e.af.function.BoolConsumer;
import su.j2e.af.function.BoolSource;
import su.j2e.af.function.Consumer;
import su.j2e.af.function.Source;
import su.j2e.af.ui.TextChangeInfo;
import su.j2e.af.ui.TextChangeListener;

public class EditTextSrc {

    private final AfEditText mEditText;
    private final BaseSource<TextChangeInfo> mTextChangeSrc = new BaseSource<>();
    private final BaseBoolSource mFocusSrc = new BaseBoolSource();
    private final BaseSource<String> mEditSrc = new BaseSource<>();

    public EditTextSrc(AfEditText editText) {
        mEditText = editText;
        // mTextWatcher is declared below, but field initializers run before the constructor body,
        // so it is already set here.
        mEditText.addTextChangedListener(mTextWatcher);
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mFocusSrc.acceptAll(hasFocus);
            }
        });

        // Losing focus, as AfEditText does after Done or Back, publishes the finished text on the
        // edit source.
        mFocusSrc.add(new BoolConsumer() {
            @Override
            public void accept(boolean hasFocus) {
                if (!hasFocus) {
                    mEditSrc.acceptAll(getString());
                }
            }
        });
    }

    public EditTextSrc(View parent, @IdRes int editTextId) {
        // The view with this id must be an AfEditText, or the cast throws.
        this((AfEditText) parent.findViewById(editTextId));
    }

    public EditText getEditText() {
        return mEditText;
    }

    public Editable getText() {
        return mEditText.getText();
    }

    public String getString() {
        return getText().toString();
    }

    public void setText(String s) {
        mEditText.setText(s);
    }

    public void replaceAll(String newText) {
        // Skipping equal text means a replacement that changes nothing emits no change event.
        if (!getText().toString().equals(newText)) {
            getText().replace(0, getText().length(), newText);
        }
    }

    public void replaceAllNoEvent(String newText) {
        // Detaching the watcher suppresses text events for this one change only. The lock only
        // stops concurrent callers of this method from interleaving.
        synchronized (mTextWatcher) {
            mEditText.removeTextChangedListener(mTextWatcher);
            replaceAll(newText);
            mEditText.addTextChangedListener(mTextWatcher);
        }
    }

    private boolean mTextEventEnabled = true;

    /**
     * Unlike replaceAllNoEvent, this leaves the watcher attached and drops its events until they
     * are re-enabled.
     */
    public void setTextChangeEventsEnabled(boolean enabled) {
        mTextEventEnabled = enabled;
    }

    private final TextChangeListener mTextWatcher = new TextChangeListener(new Consumer<TextChangeInfo>() {
        @Override
        public void accept(TextChangeInfo info) {
            if (mTextEventEnabled) {
                mTextChangeSrc.acceptAll(info);
            }
        }
    });

    public Source<TextChangeInfo> getTextSrc() {
        return mTextChangeSrc;
    }

    public BoolSource getFocusSrc() {
        return mFocusSrc;
    }

    public Source<String> getEditSrc() {
        return mEditSrc;
    }
}
