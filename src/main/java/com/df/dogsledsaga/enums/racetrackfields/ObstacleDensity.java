/*
 * Grades obstacle density by a spacing that drops by 1.5 per grade, from 8 for FEW to 2 for HIGH.
 */
package com.df.dogsledsaga.enums.racetrackfields;

public enum ObstacleDensity {
    FEW(8f), SOME(6.5f), MEDIUM(5f), MANY(3.5f), HIGH(2f);

    private static class Ranges {
        private final static float STEP = 1.5f;
        private final static float HI = 8f;
        private final static float LO = 2f;
    }

    protected float doubleScreenSpacing;
    ObstacleDensity(float doubleScreenSpacing) {
        this.doubleScreenSpacing = doubleScreenSpacing;
    }

    public float getInterval() {
        // The spacing is scaled by 852. FEW gives 6816 and HIGH gives 1704, so denser grades give
        // shorter intervals.
        return doubleScreenSpacing * 426f * 2;
    }
}
