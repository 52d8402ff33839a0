/*
 * Ranks how well a dog fits a position and gives a level-keyed count for each rank. getByDuty
 * picks the rank from the dog's natural and struggle positions, and getCountForLvl on that rank
 * turns a level into a count.
 */
package com.df.dogsledsaga.enums.dogfields.traits;

import com.df.dogsledsaga.c.dogs.DogData;

public enum PosAptitude {
    NATURAL {
        // Levels above 3, and 0 or negative levels, fall to the default count of 18.
        @Override public int getCountForLvl(int lvl) {
            switch (lvl){
                case 1: return 3;
                case 2: return 9;
                case 3: return 18;
                default:
                    return 18;
            }
        }
    },
    ABLE {
        @Override public int getCountForLvl(int lvl) {
            switch (lvl){
                case 1: return 6;
                case 2: return 14;
                case 3: return 27;
                default:
                    return 27;
            }
        }
    },
    STRUGGLE {
        // Every level gets the same count of 8.
        @Override public int getCountForLvl(int lvl) { return 8; }
    };


    public abstract int getCountForLvl(int lvl);

    public static PosAptitude getByDuty(DogData dogData, Specialty specialty) {
        // Natural is checked first, so a position set as both natural and struggle yields NATURAL;
        // a position matching neither is ABLE.
        if (specialty == dogData.naturalPos) {
            return NATURAL;
        } else if (specialty == dogData.strugglePos) {
            return STRUGGLE;
        }
        return ABLE;
    }
}
