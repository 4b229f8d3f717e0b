/*
 * Plain JUnit tests for AfMath clamping, comparison, parsing with fallback defaults and bounded
 * random picks. They also test AfDate day comparisons, including crossing a month boundary by
 * swapping the default time zone.
 */
package su.j2e.af.utils;

import org.junit.Test;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MathAndDateTest {
    /**
     * 86,400,000 ms. The trailing L makes the product long, so multiples such as 400 * DAY do not
     * overflow int.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void afMath() {
        // Clamping to [0, 5]: 7 becomes 5, -1 becomes 0, and 3 is unchanged. A delta of 0 demands
        // exact values.
        assertEquals(5, AfMath.filterRange(7, 0, 5), 0);
        assertEquals(0, AfMath.filterRange(-1, 0, 5), 0);
        assertEquals(3, AfMath.filterRange(3, 0, 5), 0);
        assertEquals(-1, AfMath.compare(1, 2));
        assertEquals(0, AfMath.compare(2, 2));
        assertEquals(1, AfMath.compare(3, 2));
        // parse returns the given default when the text is not a number of the default's type, so
        // "1x" gives 7 and "one" gives ONE.
        assertEquals(12, AfMath.parse("12", 7));
        assertEquals(7, AfMath.parse("1x", 7));
        assertEquals(new BigDecimal("1.5"), AfMath.parse("1.5", BigDecimal.ONE));
        assertEquals(BigDecimal.ONE, AfMath.parse("one", BigDecimal.ONE));

        Integer[] items = {4, 5, 6};
        BigInteger huge = BigInteger.valueOf(Long.MAX_VALUE);
        // Fifty rounds of draws. randomBigInt(TEN) must fall in [0, 10), while for Long.MAX_VALUE
        // only the upper bound inclusive is checked.
        for (int i = 0; i < 50; i++) {
            assertTrue(AfMath.randomItem(items) >= 4 && AfMath.randomItem(items) <= 6);
            assertTrue(AfMath.randomItem(new int[]{8, 9}) >= 8);
            assertTrue(AfMath.randomIndex(items) < 3);
            BigInteger small = AfMath.randomBigInt(BigInteger.TEN);
            assertTrue(small.signum() >= 0 && small.compareTo(BigInteger.TEN) < 0);
            BigInteger big = AfMath.randomBigInt(huge);
            assertTrue(big.signum() >= 0 && big.compareTo(huge) <= 0);
        }
        assertEquals(BigInteger.valueOf(176), AfMath.getPossibleRandomNumberCount(new BigDecimal("1.5"), new BigDecimal("3.25")));
        // A value beyond int range is capped at Integer.MAX_VALUE, and small values pass through
        // unchanged.
        assertEquals(Integer.MAX_VALUE, AfMath.toInt(huge));
        assertEquals(5, AfMath.toInt(BigInteger.valueOf(5)));
    }

    private static Calendar at(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    @Test
    public void afDateComparesDays() {
        long now = System.currentTimeMillis();
        assertTrue(AfDate.isSameDay(at(now), at(now)));
        // 400 days ahead is always both a different day and a different year.
        assertFalse(AfDate.isSameDay(at(now), at(now + 400 * DAY)));
        assertTrue(AfDate.isSameYear(at(now), at(now)));
        assertFalse(AfDate.isSameYear(at(now), at(now + 400 * DAY)));
        // Exactly 24 h earlier is yesterday, while today and two days back are not.
        assertTrue(AfDate.isYesterday(now - DAY));
        assertFalse(AfDate.isYesterday(now));
        assertFalse(AfDate.isYesterday(now - 2 * DAY));
    }

    /**
     * A time zone whose offset puts the local "now" at noon on the 1st of the nearest month.
     */
    @Test
    public void afDateIsYesterdayOnTheFirstOfAMonth() {
        TimeZone saved = TimeZone.getDefault();
        try {
            long now = System.currentTimeMillis();
            // UTC is set first, so the calendar fields below are worked out with no offset before
            // the offset is derived from them.
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            Calendar first = at(now);
            // The nearest 1st is at most about 16 days away, which keeps the offset in ms within
            // int range for the cast below. For example, from the 20th the next month's 1st is
            // chosen, about 1.0e9 ms ahead. A full month ahead, about 2.7e9 ms, would not fit.
            if (first.get(Calendar.DAY_OF_MONTH) > 15)
                first.add(Calendar.MONTH, 1);
            first.set(Calendar.DAY_OF_MONTH, 1);
            first.set(Calendar.HOUR_OF_DAY, 12);
            // The offset is target noon minus now, so the local "now" reads as noon on the 1st.
            TimeZone.setDefault(new SimpleTimeZone((int) (first.getTimeInMillis() - now), "first"));
            assertEquals(1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

            // 24 h before noon on the 1st is the last day of the previous month, and it must count
            // as yesterday across the month change.
            assertTrue(AfDate.isYesterday(now - DAY));
            int lastDay = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
            // (lastDay - 1) days ahead is the last day of the current month. It can share the day
            // number of the day before the 1st, yet it lies ahead, so it must not count.
            assertFalse(AfDate.isYesterday(now + (lastDay - 1) * DAY));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
