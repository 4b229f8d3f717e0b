/*
 * Declares a contract for launching activities from intents and for passing their outcomes to
 * listeners. A Host supplies the activity and accepts a RawIntentListener, through which raw
 * activity results are delivered back. Callers register IntentListener objects and then call start
 * with a request code that later identifies the result.
 */
package su.j2e.af.system.intent;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import su.j2e.afcommon.ActivityAware;

public interface IntentHelper {

	interface Host extends ActivityAware {
		void addRawIntentListener(@NonNull RawIntentListener listener);
	}

	interface RawIntentListener {
		void onIntentResult(int requestCode, int resultCode, Intent data);
	}

	//-----------------------------------------------------------------------------------------------------------------
	// Public methods
	//-----------------------------------------------------------------------------------------------------------------

	void start(@NonNull Intent intent, int requestCode, boolean forResult);

	/**
	 * The optional runnable is the caller's own fallback for an intent that cannot be launched,
	 * given in place of the listener notification.
	 */
	void start(@NonNull Intent intent, int requestCode, boolean forResult, @Nullable Runnable ifCantStart);

	void addListener(@NonNull IntentListener listener);

}
