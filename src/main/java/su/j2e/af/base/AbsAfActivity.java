/*
 * Base activity that turns its lifecycle callbacks into numbered events on an ActivityEvent source
 * and routes permission results, activity results, dialog events, back presses and state saving to
 * components registered with it. Permission results are held until onPostResume and then handed to
 * the raw listeners, while activity results go to them at once. A back press passes first through
 * the back interrupters, then through each AfFragment, and reaches the default handling only if
 * none consumes it. Statables write into the outgoing bundle before the framework saves state and
 * read after it restores.
 */
package su.j2e.af.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import su.j2e.af.R;
import su.j2e.af.dialog.DInfo;
import su.j2e.af.dialog.DialogEvent;
import su.j2e.af.function.BaseSource;
import su.j2e.af.function.Consumer;
import su.j2e.af.function.Source;
import su.j2e.af.function.Stream;
import su.j2e.af.function.VoidPredicate;
import su.j2e.af.system.intent.IntentHelper;
import su.j2e.af.system.perm.PermsHelper;
import su.j2e.afcommon.ActivityEvent;
import su.j2e.afcommon.BaseIntEventSource;
import su.j2e.afcommon.Container;

/**
 * Base Framework-Activity.<br>
 * <p>
 * This is:
 * - support lib v7 activity;
 * - events providing;
 * - dialogs handling mechanism;
 * - permission handling mechanism;
 * - intent handling mechanism;
 * - messaging with fragments;
 * - other
 * <p/>
 */

public abstract class AbsAfActivity extends AppCompatActivity implements AfActivity {

    /**
     * Boolean extra placed on the activity's own intent by finishWithPurchaseCongratulations, then
     * read and cleared in onResume.
     */
    private static final String KEY_EXTRA_PURCHASE_COMPLETE = "KEY_EXTRA_PURCHASE_COMPLETE";

    /**
     * Listeners are called in the order they were added, and a listener added twice is called
     * twice for each result.
     */
    private final List<PermsHelper.RawPermsListener> mRawPermsListeners = new ArrayList<>();
    private final List<IntentHelper.RawIntentListener> mRawIntentListeners = new ArrayList<>();

    /**
     * The anonymous subclass supplies activity(), and the lifecycle methods below broadcast
     * through acceptAll with an int code and optional extras.
     */
    private final ActivityEventSrc mActivityEventSrc = new ActivityEventSrc() {
        @Override
        public Activity activity() {
            return AbsAfActivity.this;
        }
    };

    /**
     * onBackPressed checks these in order, and the first one whose test() returns true consumes
     * the back press.
     */
    private final Stream<VoidPredicate> mBackInterrupters = Stream.create();
    private final Stream<Statable> mStatables = Stream.create();
    private final BaseSource<DialogEvent.BaseData> mDialogDataSrc = new BaseSource<>();
    private PermResultInfo mPermResultInfo;
    private View mRoot;

    public void handleDialogEvent(DialogEvent.BaseData event) {
        mDialogDataSrc.acceptAll(event);
    }

    @Override
    public Container<VoidPredicate> getBackInterrupters() {
        return mBackInterrupters;
    }

    @Override
    public ActivityEvent.Source getActivityEventSrc() {
        return mActivityEventSrc;
    }

    @Override
    public boolean isChangingConfig() {
        // isChangingConfigurations exists only from API 11, so older devices always report false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && isChangingConfigurations();
    }

    @Override
    public Source<DialogEvent.BaseData> getDialogSrc() {
        return mDialogDataSrc;
    }

    @Override
    public void show(DialogFragment dialog, String tag) {
        dialog.show(getSupportFragmentManager(), tag);
    }

    @Override
    public void show(DialogFragment dialog) {
        show(dialog, null);
    }

    @Override
    public boolean isMultiWindow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode();
    }

    @Override
    public boolean isSmallScreen() {
        // The mask keeps only the size bits of screenLayout, so flags such as long-screen or
        // layout direction do not affect the result.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public boolean isDialogExist(String tag) {
        // True even while the fragment is being removed or is hidden; isDialogVisible excludes
        // both cases.
        return getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    @Override
    public boolean isDialogVisible(String tag) {
        Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && !f.isRemoving() && f.isVisible();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends DialogFragment> T findDialog(String tag) {
        // Returns null when no fragment has this tag; the cast is unchecked, so a fragment of
        // another type fails with ClassCastException where the caller assigns it.
        return (T) getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    @CallSuper
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is also kept and handed to raw listeners in onPostResume. If two results
        // arrive before a resume, only the last one is delivered there.
        mPermResultInfo = new PermResultInfo(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Delivers the permission result stored in onRequestPermissionsResult
        if (mPermResultInfo != null) {
            // Each listener receives the stored result whatever its request code, and clearing it
            // afterwards means it is delivered once; at this point the activity and its fragments
            // have already resumed.
            for (PermsHelper.RawPermsListener l : mRawPermsListeners)
                l.onRawPermsResult(mPermResultInfo.requestCode, mPermResultInfo.permissions, mPermResultInfo.grantResults);
            mPermResultInfo = null;
        }
    }

    @Override
    @CallSuper
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are not filtered by request code, so each listener must pick out its own.
        for (IntentHelper.RawIntentListener l : mRawIntentListeners)
            l.onIntentResult(requestCode, resultCode, data);
    }

    @Override
    public void dispatchMessage(final int code, final Object data) {
        // Only fragments held by the support fragment manager are visited, so nested child
        // fragments do not receive the message.
        forEachFragment(AfFragment.class, new Consumer<AfFragment>() {
            @Override
            public void accept(AfFragment f) {
                f.onMessage(code, data);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Event 0 carries the saved state, which is null on a fresh start.
        mActivityEventSrc.acceptAll(0, savedInstanceState);
    }

    @Override
    public void removeAllFragments() {
        List<Fragment> fragments = getFragments();
        if (fragments.isEmpty())
            return;
        FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
        // The list may hold null entries, which are skipped.
        for (Fragment f : fragments)
            if (f != null)
                tr.remove(f);
        // commit is asynchronous, so the fragments stay present until the transaction runs, and
        // committing after state has been saved throws IllegalStateException.
        tr.commit();
    }

    @Override
    public View getRoot() {
        // Looked up lazily and cached; a null result leaves the field null, so the lookup repeats
        // until the content view exists.
        if (mRoot == null)
            mRoot = findViewById(android.R.id.content);
        return mRoot;
    }

    @Override
    public void finishWithPurchaseCongratulations() {
        Intent i = getIntent();
        // The flag goes onto the current intent, and that same intent starts the new instance,
        // whose onResume then shows the thank-you dialog.
        i.putExtra(KEY_EXTRA_PURCHASE_COMPLETE, true);
        finish();
        startActivity(i);
    }

    @CallSuper
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Codes sent after the super call: 101 here with the saved state, 1 on start, 2 on resume,
        // 3 on pause, 4 on stop, and 100 on a configuration change with the new configuration.
        mActivityEventSrc.acceptAll(101, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mActivityEventSrc.acceptAll(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActivityEventSrc.acceptAll(2);

        // Clearing the extra first keeps later resumes of this instance from showing the dialog
        // again.
        if (getIntent().getBooleanExtra(KEY_EXTRA_PURCHASE_COMPLETE, false)) {
            getIntent().putExtra(KEY_EXTRA_PURCHASE_COMPLETE, false);
            showInfoDialog(R.string.c_thank_you_for_purchase);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mActivityEventSrc.acceptAll(3);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mActivityEventSrc.acceptAll(4);
    }

    @Override
    protected void onDestroy() {
        // Event 5 goes out before super.onDestroy, so listeners run ahead of the framework's
        // destroy handling.
        mActivityEventSrc.acceptAll(5);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mActivityEventSrc.acceptAll(100, newConfig);
    }

    @Override
    public void addRawPermsListener(PermsHelper.RawPermsListener l) {
        mRawPermsListeners.add(l);
    }

    @Override
    public void addRawIntentListener(IntentHelper.RawIntentListener l) {
        mRawIntentListeners.add(l);
    }

    @Override
    public void restart() {
        finish();
        // The new instance starts from the same intent, so any extras on it carry over.
        startActivity(getIntent());
    }

    @Override
    public void showInfoDialog(int messageId) {
        showInfoDialog(getString(messageId));
    }

    @Override
    public void showInfoDialog(String message) {
        // Shown with a null tag, so isDialogExist and findDialog cannot locate it by name.
        show(new DInfo.Builder(this)
                .setMessage(message)
                .build());
    }

    @Override
    public void back() {
        // Performs the default back handling directly and skips the interrupters and fragments
        // that onBackPressed checks.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        for (VoidPredicate interrupter : mBackInterrupters)
            if (interrupter.test())
                return;
        // Fragments are asked in the fragment manager's list order. Example: if no interrupter
        // fires and two AfFragments answer false and then true, the second one stops the default
        // handling.
        for (Fragment f : getFragments())
            if (f instanceof AfFragment && ((AfFragment) f).onBackPressed())
                return;
        super.onBackPressed();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void forEachFragment(Class<T> fragClass, Consumer<T> consumer) {
        // isInstance is false for null, so null entries are never passed to the consumer.
        for (Fragment f : getFragments())
            if (fragClass.isInstance(f))
                consumer.accept((T) f);
    }

    @Override
    public List<Fragment> getFragments() {
        return Af.ifNull(getSupportFragmentManager().getFragments(), Collections.<Fragment>emptyList());
    }

    @Override
    public void forEachFragment(Consumer<Fragment> consumer) {
        forEachFragment(Fragment.class, consumer);
    }

    @Override
    public void add(Statable statable) {
        mStatables.add(statable);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Statables write before super, so their keys are saved along with the framework's own
        // state.
        mStatables.foreach(new Consumer<Statable>() {
            @Override
            public void accept(Statable statable) {
                statable.saveState(outState);
            }
        });
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Statables read after super has restored the view hierarchy, so their values are applied
        // on top of it.
        mStatables.foreach(new Consumer<Statable>() {
            @Override
            public void accept(Statable statable) {
                statable.restoreState(savedInstanceState);
            }
        });
    }

    @Override
    public Activity activity() {
        return this;
    }

    private abstract class ActivityEventSrc extends BaseIntEventSource implements ActivityEvent.Source {
    }

    /**
     * Holds one permission result between onRequestPermissionsResult and onPostResume, keeping the
     * arrays by reference.
     */
    private static class PermResultInfo {
        final int requestCode;
        final String permissions[];
        final int[] grantResults;

        public PermResultInfo(int requestCode, String[] permissions, int[] grantResults) {
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.grantResults = grantResults;
        }
    }
}
