package su.j2e.af.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Shows a message with the buttons that were set. A click hands a {@link Data} to the activity,
 * which must be a {@link DialogEvent.Host}. All it shows is kept in its arguments.
 */
public class DInfo extends DialogFragment {
    private static final String KEY_MESSAGE = "KEY_MESSAGE";
    private static final String KEY_POSITIVE = "KEY_POSITIVE";
    private static final String KEY_NEGATIVE = "KEY_NEGATIVE";
    private static final String KEY_NEUTRAL = "KEY_NEUTRAL";
    private static final String KEY_SRC_TAG = "KEY_SRC_TAG";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((DialogEvent.Host) getActivity()).handleDialogEvent(new Data(args.getString(KEY_SRC_TAG), which));
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(args.getString(KEY_MESSAGE));
        if (args.containsKey(KEY_POSITIVE))
            builder.setPositiveButton(args.getInt(KEY_POSITIVE), listener);
        if (args.containsKey(KEY_NEGATIVE))
            builder.setNegativeButton(args.getInt(KEY_NEGATIVE), listener);
        if (args.containsKey(KEY_NEUTRAL))
            builder.setNeutralButton(args.getInt(KEY_NEUTRAL), listener);
        return builder.create();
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
        private final Context mContext;
        private final Bundle mArgs = new Bundle();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMessage(String message) {
            mArgs.putString(KEY_MESSAGE, message);
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(mContext.getString(messageId));
        }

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

        public DInfo build() {
            DInfo dialog = new DInfo();
            dialog.setArguments(mArgs);
            return dialog;
        }
    }
}
