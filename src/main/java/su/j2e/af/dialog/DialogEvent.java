/*
 * Declares the result type every dialog sends, the activity side that receives results, and the
 * side that shows and looks up dialogs by tag. Dialogs build a BaseData subclass and pass it to
 * Host.handleDialogEvent. Receivers tell results apart by src and by subclass.
 */
package su.j2e.af.dialog;

import android.content.Context;
import android.support.v4.app.DialogFragment;

import su.j2e.af.base.Af;

/**
 * How dialogs hand their results to the activity, and how callers show and find dialogs.
 */
public interface DialogEvent {

    /**
     * What every dialog result carries.
     */
    class BaseData {
        /**
         * The src tag of the dialog that sent it, or "" when the dialog has none; never null.
         */
        public final String src;

        public BaseData(String src) {
            // ifNull maps a null tag to a fixed default, so receivers can compare src without a
            // null check.
            this.src = Af.ifNull(src, "");
        }
    }

    /**
     * Takes the result of a dialog shown in it.
     */
    interface Host {
        void handleDialogEvent(BaseData event);
    }

    /**
     * Shows dialogs and publishes their results.
     */
    interface Source {
        su.j2e.af.function.Source<BaseData> getDialogSrc();

        void show(DialogFragment dialog, String tag);

        void show(DialogFragment dialog);

        Context context();

        boolean isDialogExist(String tag);

        boolean isDialogVisible(String tag);

        <T extends DialogFragment> T findDialog(String tag);
    }
}
