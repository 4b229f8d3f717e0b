/*
 * Wraps the default SharedPreferences of a context, fetched once in the constructor, for reading
 * and for single-value writes.
 */
package su.j2e.af.system.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Works on the default shared preferences of the given context.
 */
public class PrefsHelperImp implements PrefsHelper {
	private final SharedPreferences mPrefs;

	public PrefsHelperImp(Context context) {
		mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	public SharedPreferences get() {
		return mPrefs;
	}

	@Override
	public void putInt(String key, int value) {
		// Each put opens its own editor and calls apply, which updates memory at once and writes
		// to disk in the background.
		mPrefs.edit().putInt(key, value).apply();
	}

	@Override
	public void putBoolean(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).apply();
	}
}
