package com.df.dogsledsaga.utils;

public class TriangularNumberUtils {
    public static float getValue(float term, float coefficient) {
        // With coefficient 1, term 4 gives 10.
        return coefficient * (term * (term + 1) / 2);
    }

    /*
     * Inverse of getValue: solves the quadratic for the term.
     */
    public static float getTerm(float value, float coefficient) {
        // With coefficient 1, value 10 gives (sqrt(81) - 1) / 2 = 4; a zero coefficient divides by
        // zero.
        return (float)((Math.sqrt(8 * coefficient * value + coefficient * coefficient) - coefficient) / (2 * coefficient));
    }
}
