/*
 * Contract for prompting a rating. It counts starts toward a threshold and asks through its
 * Callback. It remembers whether the user has already rated, and hasRateFunc tells whether
 * setRateFunc has supplied a function.
 */
package su.j2e.af.ui;

import android.support.annotation.NonNull;

/**
 * Asks the user to rate the app after a number of starts, until it is rated.
 */
public interface RateHelper {

    interface Callback {
        void onCallbackAttached(@NonNull RateHelper rateHelper);

        /**
         * Called when the start count reaches the threshold.
         */
        void onAskToRate();
    }

    void setCallback(@NonNull Callback callback);

    void setAlreadyRate(boolean alreadyRate);

    /**
     * The number of starts after which Callback.onAskToRate is called.
     */
    void setStartCountBeforeAsk(int count);

    boolean isAlreadyRate();

    void setRateFunc(@NonNull Runnable rateFunction);

    /**
     * Runs the rate func and marks the app as rated.
     */
    void rate();

    boolean hasRateFunc();
}
