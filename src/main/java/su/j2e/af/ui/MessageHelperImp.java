/*
 * Shows messages as Snackbars attached to a given parent view, and resolves string resources
 * through that view's context. Every overload taking a resource id looks up its text and then
 * calls a String overload. Plain messages are short or long. Action messages stay until dismissed
 * when autoHide is false.
 */
package su.j2e.af.ui;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

import su.j2e.af.R;

public class MessageHelperImp implements MessageHelper {
    private Context mContext;
    private View mParent;

    /**
     * The context is taken once from the parent, so resources are always resolved in the parent
     * view's context.
     */
    public MessageHelperImp(View parent) {
        this.mParent = parent;
        this.mContext = parent.getContext();
    }

    @Override
    public void showShort(int messageRes) {
        show(messageRes, false);
    }

    @Override
    public void showShort(String message) {
        show(message, false);
    }

    /**
     * The longTime flag chooses between LENGTH_LONG and LENGTH_SHORT for the Snackbar.
     */
    public void show(String message, boolean longTime) {
        Snackbar.make(mParent, message, longTime ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
    }

    public void show(int message, boolean longTime) {
        show(mContext.getString(message), longTime);
    }

    @Override
    public void showNoAppsFound() {
        // The notice is always shown for the short duration.
        showShort(R.string.c_no_apps_found);
    }

    @Override
    public void showAction(int messageRes, int actionTitleRes, final Runnable action) {
        // Both three-argument showAction overloads pass autoHide as true, so their Snackbars use
        // LENGTH_LONG.
        showAction(messageRes, mContext.getString(actionTitleRes), action, true);
    }

    @Override
    public void showAction(String message, String actionTitle, final Runnable action) {
        showAction(message, actionTitle, action, true);
    }

    @Override
    public void showAction(String message, String actionTitle, final Runnable action, boolean autoHide) {
        // With autoHide false the Snackbar uses LENGTH_INDEFINITE and stays visible until it is
        // dismissed or its action is tapped; a tap runs the given action.
        Snackbar.make(mParent, message,
                      autoHide ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_INDEFINITE).setAction(actionTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        }).show();
    }

    @Override
    public void showAction(int messageRes, String actionTitle, final Runnable action, boolean autoHide) {
        showAction(mContext.getString(messageRes), actionTitle, action, autoHide);
    }

    @Override
    public String getString(int stringRes) {
        return mContext.getString(stringRes);
    }
}
