/*
 * Grades race length by fastest time and maps a time back to a grade.
 */
package com.df.dogsledsaga.enums.racetrackfields;

public enum Length {
    SHORT(1f), MEDIUM(1.5f), LONG(2f);

    public static class Ranges {
        /**
         * SHORT, MEDIUM and LONG sit at LO, LO+STEP and LO+2×STEP.
         */
        public final static float STEP = 0.5f;
        public final static float HI = 2.5f;
        public final static float LO = 1f;
    }

    protected float fastestTime;
    Length(float fastestTime) {
        this.fastestTime = fastestTime;
    }

    public float getFastestTime() {
        return fastestTime;
    }

    public static Length getByTime(float time) {
        // The thresholds are checked from longest down. A time of 2 gives LONG, 1.7 gives MEDIUM,
        // and anything under 1.5, including negatives, gives SHORT.
        if (time >= LONG.getFastestTime()) {
            return LONG;
        } else if (time >= MEDIUM.getFastestTime()) {
            return MEDIUM;
        }
        return SHORT;
    }
}
