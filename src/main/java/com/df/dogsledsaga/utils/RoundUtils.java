/*
 * Rounds a value to a multiple of unit: 7.3 with unit 2.5 becomes 7.5 for CEIL and ROUND and 5 for
 * FLOOR.
 */
package com.df.dogsledsaga.utils;

public class RoundUtils {
    public static float roundToNearest(float val, float unit, RoundType roundType) {
        return roundType.calculate(val / unit) * unit;
    }

    public enum RoundType {
        CEIL{
            public float calculate(float val) {
                return (float)Math.ceil(val);
            }
        }, ROUND{
            public float calculate(float val) {
                return Math.round(val);
            }
        }, FLOOR{
            public float calculate(float val) {
                // The int cast truncates toward zero, so negative values round up: -1.5 becomes
                // -1.
                return (int)val;
            }
        };

        public abstract float calculate(float val);
    }
}
