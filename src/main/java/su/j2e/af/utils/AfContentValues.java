/*
 * Builds a ContentValues holding one key and value, with one overload per value type. Each call
 * sizes the map for a single pair and returns a new instance, so callers can add more pairs to it.
 */
package su.j2e.af.utils;

import android.content.ContentValues;

public class AfContentValues {
    public static ContentValues from(String key, boolean value) {
        ContentValues cv = new ContentValues(1);
        cv.put(key, value);
        return cv;
    }

    public static ContentValues from(String key, String value) {
        ContentValues cv = new ContentValues(1);
        cv.put(key, value);
        return cv;
    }

    public static ContentValues from(String key, int value) {
        ContentValues cv = new ContentValues(1);
        cv.put(key, value);
        return cv;
    }

    public static ContentValues from(String key, long value) {
        ContentValues cv = new ContentValues(1);
        cv.put(key, value);
        return cv;
    }
}
