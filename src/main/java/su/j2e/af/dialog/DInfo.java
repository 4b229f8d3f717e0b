/*
 * Builds a message dialog with up to three buttons, all described in its fragment arguments. The
 * Builder stores the message as text and each button as a string resource id under its own key.
 * onCreateView sets the message and then calls bindButton once per button, which hides every
 * button whose key was never set. A click sends the src tag and that button's DialogInterface
 * constant to the host activity, then dismisses the dialog.
 */
package su.j2e.af.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import su.j2e.af.R;

/**
 * Shows a message with the buttons that were set. A click hands a {@link Data} to the activity,
 * which must be a {@link DialogEvent.Host}. All it shows is kept in its arguments.
 */
public class DInfo extends DialogFragment {
    /**
     * These are the argument keys. A button's key is present only if its setter was called, and
     * that presence is what bindButton tests.
     */
    private static final String KEY_MESSAGE = "KEY_MESSAGE";
    private static final String KEY_POSITIVE = "KEY_POSITIVE";
    private static final String KEY_NEGATIVE = "KEY_NEGATIVE";
    private static final String KEY_NEUTRAL = "KEY_NEUTRAL";
    private static final String KEY_SRC_TAG = "KEY_SRC_TAG";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_info, container, false);
        ((TextView) view.findViewById(R.id.d_info_message)).setText(getArguments().getString(KEY_MESSAGE));
        // Each call pairs a layout button with its argument key and with the constant reported
        // when it is clicked.
        bindButton(view, R.id.d_info_positive, KEY_POSITIVE, DialogInterface.BUTTON_POSITIVE);
        bindButton(view, R.id.d_info_negative, KEY_NEGATIVE, DialogInterface.BUTTON_NEGATIVE);
        bindButton(view, R.id.d_info_neutral, KEY_NEUTRAL, DialogInterface.BUTTON_NEUTRAL);
        return view;
    }

    /**
     * Shows the button when its text was set, else hides it.
     */
    private void bindButton(View view, int buttonId, String key, final int which) {
        Button button = view.findViewById(buttonId);
        // Whether the key is present decides visibility; the stored id plays no part in it.
        if (!getArguments().containsKey(key)) {
            button.setVisibility(View.GONE);
            return;
        }
        // The stored value is a string resource id, resolved to text here when the view is built.
        button.setText(getArguments().getInt(key));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DialogEvent.Host) getActivity()).handleDialogEvent(new Data(getArguments().getString(KEY_SRC_TAG), which));
                dismiss();
            }
        });
    }

    public static class Data extends DialogEvent.BaseData {
        /**
         * The DialogInterface button that was clicked, e.g. DialogInterface.BUTTON_POSITIVE.
         */
        public final int which;

        public Data(String src, int which) {
            super(src);
            this.which = which;
        }
    }

    public static class Builder {
        /**
         * The context is used only by setMessage(int), to turn a resource id into text.
         */
        private final Context mContext;
        private final Bundle mArgs = new Bundle();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMessage(String message) {
            mArgs.putString(KEY_MESSAGE, message);
            return this;
        }

        /**
         * Resolves the text now through the builder's context and stores the string, whereas the
         * button setters store ids.
         */
        public Builder setMessage(int messageId) {
            return setMessage(mContext.getString(messageId));
        }

        /**
         * For example, setting only the positive button leaves the negative and neutral buttons
         * GONE.
         */
        public Builder setPositiveButton(int textId) {
            mArgs.putInt(KEY_POSITIVE, textId);
            return this;
        }

        public Builder setNegativeButton(int textId) {
            mArgs.putInt(KEY_NEGATIVE, textId);
            return this;
        }

        public Builder setNeutralButton(int textId) {
            mArgs.putInt(KEY_NEUTRAL, textId);
            return this;
        }

        /**
         * The tag that the result's src carries.
         */
        public Builder setSrcTag(String srcTag) {
            mArgs.putString(KEY_SRC_TAG, srcTag);
            return this;
        }

        /**
         * Gives mArgs itself to the dialog, so changing the builder after build changes that
         * dialog's arguments.
         */
        public DInfo build() {
            DInfo dialog = new DInfo();
            dialog.setArguments(mArgs);
            return dialog;
        }
    }
}
