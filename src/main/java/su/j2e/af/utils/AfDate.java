package su.j2e.af.utils;

import java.util.Calendar;

public class AfDate {
    /**
     * Steps the current date back by one day and compares days. On the 1st of a month this gives
     * the last day of the previous month.
     */
    public static boolean isYesterday(long timestamp) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -1);

        Calendar given = Calendar.getInstance();
        given.setTimeInMillis(timestamp);

        return isSameDay(cal, given);
    }

    public static boolean isSameYear(Calendar c1, Calendar c2) {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
    }

    /**
     * Compares field values only, each read in its own Calendar's time zone. Time of day is
     * ignored.
     */
    public static boolean isSameDay(Calendar c1, Calendar c2) {
        return isSameYear(c1, c2) &&
                c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) &&
                c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
    }
}
