/*
 * Contract of the framework activity: lifecycle event source, back-press interrupters, dialogs,
 * fragment iteration and messaging, plus the permission, intent, state and dialog host roles it
 * inherits.
 */
package su.j2e.af.base;

import android.support.v4.app.Fragment;
import android.view.View;

import java.util.List;

import su.j2e.af.dialog.DialogEvent;
import su.j2e.af.function.Consumer;
import su.j2e.af.function.VoidPredicate;
import su.j2e.af.system.intent.IntentHelper;
import su.j2e.af.system.perm.PermsHelper;
import su.j2e.afcommon.ActivityEvent;
import su.j2e.afcommon.Container;

/**
 * Framework-Activity interface.<br>
 * <p>
 * See {@link su.j2e.af.base.AbsAfActivity AbsAfActivity}
 * <p/>
 */
public interface AfActivity extends PermsHelper.Host, IntentHelper.Host, Statable.Host, DialogEvent.Host, DialogEvent.Source {

    ActivityEvent.Source getActivityEventSrc();

    Container<VoidPredicate> getBackInterrupters();

    boolean isChangingConfig();

    View getRoot();

    void restart();

    /**
     * Back navigation that bypasses the interrupters and fragment handlers a system back press
     * goes through.
     */
    void back();

    void showInfoDialog(int messageId);

    void showInfoDialog(String message);

    void finishWithPurchaseCongratulations();

    void removeAllFragments();

    List<Fragment> getFragments();

    boolean isMultiWindow();

    boolean isSmallScreen();

    /**
     * Delivers the code and data to each AfFragment through onMessage.
     */
    void dispatchMessage(int code, Object data);

    <T> void forEachFragment(Class<T> fragClass, Consumer<T> consumer);

    void forEachFragment(Consumer<Fragment> consumer);
}
