/*
 * Numeric range helpers: clamping, linear mapping between 0..1 and a range, bound checks, and
 * wrapping a value into a half-open range.
 */
package com.df.dogsledsaga.utils;

public class Range {
    public static float limit(float val, float min, float max) {
        if (val < min) {
            return min;
        } else if (val > max) {
            return max;
        } else {
            return val;
        }
    }

    public static int limit(int val, int min, int max) {
        if (val < min) {
            return min;
        } else if (val > max) {
            return max;
        } else {
            return val;
        }
    }

    public static double limit(double val, double min, double max) {
        if (val < min) {
            return min;
        } else if (val > max) {
            return max;
        } else {
            return val;
        }
    }

    /**
     * Inverse of toScale: 0 maps to lo and 1 to hi, and inputs outside 0..1 extrapolate past them.
     */
    public static float toRange(float input, float lo, float hi) {
        return (hi - lo) * input + lo;
    }

    public static float toScale(float input, float lo, float hi) { //Turn a range between lo hi into 0-1
        return (input - lo) / (hi - lo);
    }

    public static boolean check(float val, float lo, float hi) {
        return check(val, lo, hi, false);
    }
    /**
     * strict excludes both bounds; otherwise both are included.
     */
    public static boolean check(float val, float lo, float hi, boolean strict) {
        if (strict) {
            return val < hi && val > lo;
        } else {
            return val <= hi && val >= lo;
        }
    }

    public static float mod(float val, float lo, float hi) {
        // Equal bounds return lo, which avoids a modulo by zero.
        if (hi == lo) return lo;
        do {
            // Java's % keeps the dividend's sign, so one added span may leave val below lo and the
            // step repeats: mod(-9, 0, 4) gives -1, then 3.
            val = (val - lo + (hi - lo)) % (hi - lo) + lo;
        } while (val < lo);
        return val;
    }

    public static float mod(float val, float hi) {
        return Range.mod(val, 0, hi);
    }


    public static int mod(int val, int lo, int hi) {
        if (hi == lo) return lo;
        do {
            val = (val - lo + (hi - lo)) % (hi - lo) + lo;
        } while (val < lo);
        return val;
    }

    public static int mod(int val, int hi) {
        return Range.mod(val, 0, hi);
    }


}
