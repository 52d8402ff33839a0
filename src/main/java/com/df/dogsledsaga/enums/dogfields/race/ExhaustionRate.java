/*
 * Orders five exhaustion rates from lowest to highest, each with a time-to-hunger count that falls
 * as the rate rises. Every lookup builds an index from the snow quality's base index, or from an
 * existing rate, and shifts it by an offset or by the dog's specialty level. The index is then
 * clamped to the first and last constants.
 */
package com.df.dogsledsaga.enums.dogfields.race;

import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.enums.racetrackfields.SnowQuality;
import com.df.dogsledsaga.utils.Range;

public enum ExhaustionRate {
    // Lowest exhaustion rate
    LOW(20),
    MODERATE(17),
    HIGH(13),
    SEVERE(9),
    // Highest exhaustion rate
    DANGEROUS(6),
    ;

    private int timeToHunger;
    /**
     * A cached copy of values(), filled lazily by whichever lookup runs first, so later calls skip
     * cloning the array.
     */
    private static ExhaustionRate[] values;

    ExhaustionRate(int timeToHunger) {
        this.timeToHunger = timeToHunger;
    }

    public int getTimeToHunger() {
        return timeToHunger;
    }

    public static ExhaustionRate getExhaustionRate(SnowQuality snowQuality, DogData dogData, DogDuty duty) {
        if (values == null) {
            values = ExhaustionRate.values();
        }

        int i = snowQuality.getBaseExhaustionIdx();
        // Specialty and duty are compared by their string names. On a match the index drops by
        // specialtyLvl: base index 3 (SEVERE) with level 2 gives 1 (MODERATE).
        if (dogData.specialty.toString().equals(duty.toString())) {
            i -= dogData.specialtyLvl;
        }
        // Clamping keeps high specialty levels at LOW and large offsets at DANGEROUS instead of
        // going out of bounds.
        return values[Range.limit(i, 0, values.length - 1)];
    }

    public static ExhaustionRate getBySnowQuality(SnowQuality snowQuality) {
        return getBySnowQuality(snowQuality, 0);
    }

    public static ExhaustionRate getBySnowQuality(SnowQuality snowQuality, int exhaustionRateOffset) {
        if (values == null) {
            values = ExhaustionRate.values();
        }
        return values[Range.limit(snowQuality.getBaseExhaustionIdx() + exhaustionRateOffset, 0, values.length - 1)];
    }

    public static ExhaustionRate offsetExhaustionRate(ExhaustionRate exhaustionRate, int offset) {
        if (values == null) {
            values = ExhaustionRate.values();
        }
        // Shifts from an existing rate: MODERATE with offset +2 gives SEVERE, and LOW with offset
        // -1 stays LOW.
        return values[Range.limit(exhaustionRate.ordinal() + offset, 0, values.length - 1)];
    }
}
