/*
 * Gives each speed tier a fixed float: 0, 1.33 and 2.
 */
package com.df.dogsledsaga.enums.dogfields.race;

public enum DogSpeed {
    SLOW(0f),
    MID(0.33f + 1),
    FAST(1f + 1)
    ;

    private final float speed;

    DogSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }
}
