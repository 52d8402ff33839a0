/*
 * The base exhaustion index is the declaration position: FLAWLESS 0, DISASTROUS 7.
 */
package com.df.dogsledsaga.enums.racetrackfields;

public enum SnowQuality {
    FLAWLESS, PRISTINE, GOOD, DECENT, USABLE, POOR, TREACHEROUS, DISASTROUS;

    public int getBaseExhaustionIdx() { return ordinal(); }
}
