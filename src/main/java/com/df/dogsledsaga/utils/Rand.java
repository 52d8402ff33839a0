/*
 * Random helpers built on Math.random(): uniform integers and floats, weighted coin flips, summed
 * dice rolls, dice totals rescaled to 0..1, and random enum constants.
 */
package com.df.dogsledsaga.utils;

public class Rand {

    public static int intRange(int hi) {
        return Rand.intRange(0, hi);
    }

    public static int intRange(int lo, int hi) {
        // Both ends are inclusive: intRange(1, 4) yields 1, 2, 3 or 4 with equal chance.
        return (int)Math.floor((Math.random() * (hi - lo + 1)) + lo);
    }

    public static float range(float hi) {
        return Rand.range(0, hi);
    }

    public static float range(float lo, float hi) {
        // lo is inclusive and hi is exclusive.
        return (float)((Math.random() * (hi - lo)) + lo);
    }

    public static boolean chance() {
        return chance(0.5f);
    }

    public static boolean chance(float chance) {
        return Math.random() < chance;
    }

    public static int dice(int number, int size) {
        int total = 0;
        for (int i = 0; i < number; i++) {
            total += Rand.intRange(1, size);
        }
        return total;
    }

    public static float diceScale(int number, int size) {
        int total = Rand.dice(number, size);
        // Maps the lowest possible total, number, to 0 and the highest, number * size, to 1.
        return Range.toScale(total, number, number * size);
    }

    public static int diceWithReroll(int number, int size, boolean lowest) {
        int total = 0;
        int last = 0;
        // The most extreme roll is held back and replaced by one extra roll at the end
        for (int i = 0; i < number; i++) {
            int result = Rand.dice(1, size);
            // Example with three d6 and lowest false: rolls 2, 5, 3 hold 2, then hold 5 and add 2,
            // then add 3; the extra roll 4 gives 9, so the 5 is dropped. Ties are added, not held.
            if (last == 0
                    || (result > last && !lowest)
                    || (result < last && lowest)) {
                total += last;
                last = result;
            } else {
                total += result;
            }
        }
        total += Rand.dice(1, size);
        return total;
    }

    public static float diceScaleWithReroll(int number, int size, boolean lowest) {
        int total = Rand.diceWithReroll(number, size, lowest);
        return Range.toScale(total, number, number * size);
    }


    public static <T extends Enum<?>> T enumEntry(Class<T> targetEnum) {
        int i = Rand.intRange(targetEnum.getEnumConstants().length - 1);
        return targetEnum.getEnumConstants()[i];
    }
}
