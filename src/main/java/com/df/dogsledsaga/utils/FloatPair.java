/*
 * Mutable pair of floats holding a low and a high bound, both zero by default.
 */
package com.df.dogsledsaga.utils;

public class FloatPair {
    public float lo, hi;

    public FloatPair() {
        hi = 0;
        lo = 0;
    }

    public FloatPair(float lo, float hi) {
        this.lo = lo;
        this.hi = hi;
    }
}
