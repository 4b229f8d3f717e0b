/*
 * Launches intents through the host's activity and spreads the outcomes to every registered
 * IntentListener. At construction it registers itself with the host as the raw result listener, so
 * the host's results come back through onIntentResult. Each start call either launches the
 * activity, runs the caller's fallback, or tells the listeners that nothing could resolve the
 * intent. Each result is sent to all listeners as a raw callback, then again as a success callback
 * when it qualifies.
 */
package su.j2e.af.system.intent;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class IntentHelperImp implements IntentHelper, IntentHelper.RawIntentListener {

	//-----------------------------------------------------------------------------------------------------------------
	// Members / Ctors
	//-----------------------------------------------------------------------------------------------------------------

	protected Activity mActivity;
	/**
	 * Listeners are kept in registration order and never removed, so each added listener receives
	 * every later callback.
	 */
	private List<IntentListener> mIntentListeners = new ArrayList<>();

	public IntentHelperImp(@NonNull Host host) {
		mActivity = host.activity();

		// Registering here means results reach this object only if the host later forwards them to
		// its raw listeners.
		host.addRawIntentListener(this);
	}

	//-----------------------------------------------------------------------------------------------------------------
	// Public methods
	//-----------------------------------------------------------------------------------------------------------------

	@Override
	public void start(@NonNull final Intent intent, final int requestCode, final boolean forResult) {
		start(intent, requestCode, forResult, null);
	}

	@Override
	public void start(@NonNull final Intent intent, final int requestCode, final boolean forResult, @Nullable final Runnable ifCantStart) {

		// The intent is launched only when the package manager finds an activity for it; a null
		// intent falls through to the fallback branches.
		if (intent != null && (intent.resolveActivity(mActivity.getPackageManager()) != null)) {
			// A SecurityException thrown by the launch is swallowed, so in that case neither the
			// fallback nor any listener learns that the start failed.
			try {
				if (forResult) {
					mActivity.startActivityForResult(intent, requestCode);
				} else {
					mActivity.startActivity(intent);
				}
			} catch (SecurityException e) {
				// Eat exception
			}
		} else if (ifCantStart != null) {
			// When a fallback is given it replaces the listener notification: listeners are not
			// told about this unresolved request.
			ifCantStart.run();
		} else {
			for (IntentListener listener : mIntentListeners) {
				listener.onCantResolveActivity(requestCode);
			}
		}
	}

	@Override
	public void addListener(@NonNull IntentListener listener) {
		mIntentListeners.add(listener);
	}

	/**
	 * Every listener first gets the raw result, whatever its code; the success callback follows
	 * only for RESULT_OK with non-null data, so data is never null there.
	 */
	@Override
	public void onIntentResult(int requestCode, int resultCode, Intent data) {

		// on result
		for (IntentListener listener : mIntentListeners) {
			listener.onIntentResult(requestCode, resultCode, data);
		}

		// on result successful
		if (resultCode == Activity.RESULT_OK && data != null) {
			for (IntentListener listener : mIntentListeners) {
				listener.onIntentResultOk(requestCode, data);
			}
		}
	}
}
