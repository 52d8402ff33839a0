/*
 * Derives a personality from a struggle-position specialty.
 */
package com.df.dogsledsaga.enums.dogfields.traits;

public enum Personality {
    OBEDIENT,
    STEADY,
    STRONG
    ;

    /**
     * WHEEL maps to OBEDIENT, MIDDLE to STRONG and LEAD to STEADY. Any other Specialty value
     * returns null, and a null argument throws when the switch runs.
     */
    public static Personality getPersonality(Specialty strugglePos) {
        Personality personality = null;
        switch (strugglePos) {
            case WHEEL:
                personality = OBEDIENT;
                break;
            case MIDDLE:
                personality = STRONG;
                break;
            case LEAD:
                personality = STEADY;
                break;
        }
        return personality;
    }
}
