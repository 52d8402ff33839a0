/*
 * Maps a happiness value from 0 to 1 onto five levels. Each level is a quarter step, and deltas
 * are applied in whole-level units.
 */
package com.df.dogsledsaga.enums.dogfields.dynamics;

import com.df.dogsledsaga.utils.Range;

public enum HappinessLevel {
    DISMAL,
    BAD,
    OKAY,
    GOOD,
    GREAT;

    public static HappinessLevel getHappinessLevel(float happiness) {
        // Expects happiness within 0 to 1: 0.6 times 4 truncates to 2 (OKAY), and exactly 1 gives
        // 4 (GREAT).
        return HappinessLevel.values()[(int)(happiness * 4)];
    }

    public static float getNewHappinessValue(float prevHappiness, float happinessLevelDelta) {
        float happinessByLevels = prevHappiness * 4.0f;
        // For example, 0.5 with a delta of +1 becomes (2 + 1) / 4 = 0.75. The result is clamped so
        // it stays a valid input.
        return Range.limit((happinessByLevels + happinessLevelDelta) / 4.0f, 0, 1);
    }

    public String getName() {
        return toString().toLowerCase();
    }

    public float getValue() {
        return (float)ordinal() / 4.0f;
    }
}
