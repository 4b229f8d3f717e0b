/*
 * Collects one column of a cursor's remaining rows into a set, dropping duplicates, and closes the
 * cursor. tryWith runs a function on a Closeable and closes it afterwards, whether the function
 * returns or throws.
 */
package su.j2e.af.utils;

import android.database.Cursor;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import su.j2e.af.function.Function;

public class AfDb {

    /**
     * Reading starts at the cursor's current position and the cursor is closed on return, so
     * callers can't reuse it afterwards.
     */
    public static Set<String> getUniqueStrings(Cursor c, int col) {
        Set<String> res = new HashSet<>(c.getCount());
        while (c.moveToNext()) res.add(c.getString(col));
        c.close();
        return res;
    }

    public static Set<Long> getUniqueLongs(Cursor c, int col) {
        final Set<Long> result = new HashSet<>(c.getCount());
        while (c.moveToNext()) result.add(c.getLong(col));
        c.close();
        return result;
    }

    public static <T extends Closeable, R> R tryWith(T res, Function<T, R> func) {
        try {
            return func.apply(res);
        } finally {
            try {
                // A failure in close is swallowed, so the function's own result or exception is
                // what reaches the caller.
                res.close();
            } catch (IOException e) {
                // can't do anything about this
            }
        }
    }
}
