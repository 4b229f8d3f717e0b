/*
 * Lets code register for raw permission request results through a host that also supplies its
 * activity.
 */
package su.j2e.af.system.perm;

import su.j2e.afcommon.ActivityAware;

/**
 * Contract for handing permission request results to registered listeners.
 */
public interface PermsHelper {

	/**
	 * Supplies the activity that requests permissions and accepts listeners for raw results.
	 */
	interface Host extends ActivityAware {
		void addRawPermsListener(RawPermsListener listener);
	}

	interface RawPermsListener {
		/**
		 * Receives the request code and both arrays exactly as the activity received them.
		 */
		void onRawPermsResult(int requestCode, String[] permissions, int[] grantResults);
	}
}
