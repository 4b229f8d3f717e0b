/*
 * Reads the shared preferences and writes single int or boolean values.
 */
package su.j2e.af.system.pref;

import android.content.SharedPreferences;

public interface PrefsHelper {
	SharedPreferences get();

	void putInt(String key, int value);

	void putBoolean(String key, boolean value);
}
