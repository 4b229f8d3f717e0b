/*
 * Counts event 1 from an activity event source and asks the user to rate once the count reaches a
 * threshold, keeping the count and an already-rated flag in preferences. The callback decides how
 * asking is done. OpenRateDialogCallback shows a rating dialog and, if given a toolbar, adds a
 * rate menu item. Both routes end in rate() or setAlreadyRate(true). Once the flag is true the
 * counter stops advancing, so the user is never asked again.
 */
package su.j2e.af.ui;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import su.j2e.af.R;
import su.j2e.af.dialog.DInfo;
import su.j2e.af.dialog.DialogEvent;
import su.j2e.af.function.Consumer;
import su.j2e.af.system.pref.PrefsHelper;
import su.j2e.af.system.pref.PrefsHelperImp;
import su.j2e.afcommon.ActivityEvent;
import su.j2e.afcommon.IntEventConsumer;

public class RateHelperImp implements RateHelper {
    private static final String TAG_D_RATE = RateHelperImp.class.getName() + ".TAG_D_RATE";
    private static final String KEY_PREFS_START_COUNT = "KEY_PREFS_START_COUNT";
    private static final String KEY_PREFS_ALREADY_RATE = "KEY_PREFS_ALREADY_RATE";

    private final PrefsHelper mPrefsHelper;
    /**
     * Threshold of counted events before asking; it defaults to 50 and can be changed with
     * setStartCountBeforeAsk.
     */
    private int mStartCountBeforeAsk = 50;
    /**
     * Until setCallback is called this no-op callback is used. The counter still resets at the
     * threshold, but no prompt is shown.
     */
    private Callback mCallback = new Callback() { //dummy callback.
        @Override
        public void onCallbackAttached(@NonNull RateHelper rateHelper) {

        }

        @Override
        public void onAskToRate() {

        }
    };
    private Runnable mRateFunc;

    public RateHelperImp(ActivityEvent.Source activityEventSrc) {
        mPrefsHelper = new PrefsHelperImp(activityEventSrc.activity());
        activityEventSrc.add(new IntEventConsumer() {
            @Override
            public void accept(int event, Object... extData) {
                // Only event 1 advances the counter, and only while the already-rated flag is
                // false.
                if (event == 1) {
                    if (!isAlreadyRate()) {
                        int startCount = mPrefsHelper.get().getInt(KEY_PREFS_START_COUNT, 0);
                        startCount++;
                        // Example with the default threshold: a stored count of 49 becomes 50,
                        // which is at least 50, so the count resets to 0 and the callback is
                        // asked. A threshold of 0 or below asks on every counted event.
                        if (startCount >= mStartCountBeforeAsk) {
                            startCount = 0;
                            mCallback.onAskToRate();
                        }
                        // The count, or the reset 0, is written back on every counted event.
                        mPrefsHelper.putInt(KEY_PREFS_START_COUNT, startCount);
                    }
                }
            }
        });
    }

    @Override
    public void setCallback(@NonNull Callback callback) {
        // The callback is attached immediately, so OpenRateDialogCallback requires setRateFunc to
        // have been called before this.
        this.mCallback = callback;
        mCallback.onCallbackAttached(this);
    }

    @Override
    public void setAlreadyRate(boolean alreadyRate) {
        mPrefsHelper.putBoolean(KEY_PREFS_ALREADY_RATE, alreadyRate);
    }

    @Override
    public void setStartCountBeforeAsk(int count) {
        this.mStartCountBeforeAsk = count;
    }

    @Override
    public boolean isAlreadyRate() {
        return mPrefsHelper.get().getBoolean(KEY_PREFS_ALREADY_RATE, false);
    }

    @Override
    public void setRateFunc(@NonNull Runnable rateFunction) {
        this.mRateFunc = rateFunction;
    }

    /**
     * rate() runs the function stored by setRateFunc, so setRateFunc must be called first. After
     * it runs the already-rated flag is set, which stops the counter.
     */
    @Override
    public void rate() {
        mRateFunc.run();
        setAlreadyRate(true);
    }

    @Override
    public boolean hasRateFunc() {
        return mRateFunc != null;
    }

    /**
     * Asks to rate with a dialog tagged TAG_D_RATE and reacts to its buttons. If a toolbar is
     * given, it also adds a menu item that rates directly.
     */
    public static class OpenRateDialogCallback implements Callback {
        private final DialogEvent.Source mDialogSrc;
        private final Toolbar mToolbar;

        public OpenRateDialogCallback(@NonNull DialogEvent.Source dialogSrc, @Nullable Toolbar toolbar) {
            mDialogSrc = dialogSrc;
            mToolbar = toolbar;
        }

        @Override
        public void onCallbackAttached(@NonNull final RateHelper rateHelper) {
            // Both the dialog's positive button and the toolbar item call rate(), so a rate
            // function must exist before the callback is attached.
            if (!rateHelper.hasRateFunc()) {
                throw new IllegalStateException("Set rate func");
            }

            // The listener acts only on dialog events whose source tag is TAG_D_RATE and casts
            // those to DInfo.Data.
            mDialogSrc.getDialogSrc().add(new Consumer<DialogEvent.BaseData>() {
                @Override
                public void accept(DialogEvent.BaseData rawData) {
                    if (TAG_D_RATE.equals(rawData.src)) {
                        DInfo.Data data = (DInfo.Data) rawData;
                        if (data.src.equals(TAG_D_RATE)) {
                            // Positive rates, negative sets the flag without rating, and neutral
                            // ("later") does nothing. After a neutral choice the counter keeps
                            // running and asks again after another full threshold of events.
                            if (data.which == DialogInterface.BUTTON_POSITIVE) {
                                rateHelper.rate();
                            } else if (data.which == DialogInterface.BUTTON_NEGATIVE) {
                                rateHelper.setAlreadyRate(true);
                            }
                        }
                    }
                }
            });

            // A rate entry is added to the toolbar menu each time this callback is attached.
            if (mToolbar != null) {
                mToolbar.getMenu().add(R.string.c_rate).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        rateHelper.rate();
                        return true;
                    }
                });
            }
        }

        @Override
        public void onAskToRate() {
            // No second rating dialog is shown while one with this tag still exists.
            if (!mDialogSrc.isDialogExist(TAG_D_RATE)) {
                mDialogSrc.show(
                        new DInfo.Builder(mDialogSrc.context())
                                .setMessage(R.string.d_rate_it)
                                .setPositiveButton(R.string.d_rate_it_yes)
                                .setNegativeButton(R.string.d_rate_it_no)
                                .setNeutralButton(R.string.d_rate_it_later)
                                .setSrcTag(TAG_D_RATE).build(), TAG_D_RATE);
            }
        }
    }
}
