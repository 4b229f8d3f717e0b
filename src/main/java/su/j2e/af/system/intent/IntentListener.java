/*
 * Receives the outcomes of intents started through IntentHelper, keyed by the caller's request
 * code. Adapter implements all three callbacks as no-ops, so a subclass overrides only those it
 * needs.
 */
package su.j2e.af.system.intent;

import android.content.Intent;
import android.support.annotation.NonNull;

public interface IntentListener {

	void onCantResolveActivity(int requestCode);

	void onIntentResult(int requestCode, int resultCode, Intent data);

	void onIntentResultOk(int requestCode, @NonNull Intent data);

	class Adapter implements IntentListener {
		@Override
		public void onCantResolveActivity(int requestCode) {

		}

		@Override
		public void onIntentResult(int requestCode, int resultCode, Intent data) {

		}

		@Override
		public void onIntentResultOk(int requestCode, @NonNull Intent data) {

		}
	}
}
