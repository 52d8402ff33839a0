/*
 * Assigns a towline duty from a dog's position and the team size.
 */
package com.df.dogsledsaga.enums.dogfields.race;

public enum DogDuty {
    RESTING,
    WHEEL,
    MIDDLE,
    LEAD
    ;

    /**
     * With teamSize 4, position 0 is WHEEL, positions 1 and 2 are MIDDLE, 3 is LEAD and 4 or more
     * is RESTING. With teamSize 1, position 0 is LEAD because that check comes first.
     */
    public static DogDuty getByLinePos(int pos, int teamSize) {
        if (pos >= teamSize) {
            return RESTING;
        }
        else if (pos == teamSize - 1) {
            return LEAD;
        }
        else if (pos == 0) {
            return WHEEL;
        }
        else {
            return MIDDLE;
        }
    }
}
