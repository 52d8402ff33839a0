/*
 * Grades how densely restocks appear, using a ratio per grade.
 */
package com.df.dogsledsaga.enums.racetrackfields;

public enum RestockDensity {
    /**
     * The ratios step down by 1.466 from 8; for ABUNDANT, 8 − 1.466 = 6.534. Float rounding shows
     * in the later values, and NONE is set to 0 off the step.
     */
    EXCESSIVE(8f), ABUNDANT(6.534f), PLENTY(5.068f), SUFFICIENT(3.6020002f), OCCASIONAL(2.1360002f), SCARCE(0.6700001f), NONE(0f);

    private static class Ranges {
        private final static float STEP = 1.466f;
        private final static float HI = 8f;
        private final static float LO = 0.67f;
    }

    protected float densityRatio;
    RestockDensity(float densityRatio) {
        this.densityRatio = densityRatio;
    }

    public float getDensityRatio() {
        return densityRatio;
    }
}
