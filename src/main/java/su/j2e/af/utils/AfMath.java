/*
 * Numeric helpers for clamping, comparing, drawing bounded random BigIntegers, counting the values
 * between two decimals at their finer scale, parsing with a default on bad input, and picking
 * random array elements.
 */
package su.j2e.af.utils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.Random;

import su.j2e.af.base.Af;

public class AfMath {
    private AfMath() {
    }

    private static final Random sRandom = new Random();

    public static double filterRange(double number, double start, double end) {
        // Clamps into [start, end]. Start is checked first, so when start > end a number below
        // start still returns start.
        if (number < start) return start;
        else if (number > end) return end;
        return number;
    }

    public static int compare(double x, double y) {
        return x < y ? -1 : (x == y ? 0 : 1);
    }

    public static BigInteger randomBigInt(BigInteger end) {
        final int maxAsInt = toInt(end);

        // Below Integer.MAX_VALUE the result is uniform in 0..end-1, and end must be positive
        // because nextInt requires it.
        if (maxAsInt < Integer.MAX_VALUE) {
            return BigInteger.valueOf(sRandom.nextInt(maxAsInt));
        } else {
            // For larger bounds, end is scaled by a double in [0,1) and rounded half-up, so the
            // result can range from 0 up to end.
            return new BigDecimal(end)
                    .multiply(new BigDecimal(sRandom.nextDouble()))
                    .setScale(0, RoundingMode.HALF_UP)
                    .toBigInteger();
        }
    }

    /**
     * Counts the steps of the finer scale between the bounds, inclusive. For start 1.5 and end
     * 3.25, the scale is 2 and the difference 1.75 becomes 175, so the result is 176.
     */
    public static BigInteger getPossibleRandomNumberCount(BigDecimal start, BigDecimal end) {
        final int scale = Math.max(start.scale(), end.scale());

        return start.subtract(end)
                .abs()
                .scaleByPowerOfTen(scale)
                .toBigInteger()
                .add(BigInteger.ONE);
    }

    public static int toInt(BigInteger number) {
        return Af.min(BigInteger.valueOf(Integer.MAX_VALUE), number).intValue();
    }

    public static BigDecimal parse(String s, BigDecimal def) {
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public static int parse(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    public static <T> int randomIndex(T[] arr) {
        return new Random().nextInt(arr.length);
    }

    public static <T> T randomItem(T[] arr) {
        return arr[randomIndex(arr)];
    }

    public static int randomItem(int[] arr) {
        return arr[new Random().nextInt(arr.length)];
    }
}
