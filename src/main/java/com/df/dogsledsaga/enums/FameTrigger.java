/*
 * Events that earn fame, each constant overriding getPoints with a fixed score of 1, 2 or 3.
 */
package com.df.dogsledsaga.enums;

public enum FameTrigger {

    MIDAIR_CATCH { @Override public int getPoints() { return 2; } },
    THROWN_FROM_MIDAIR { @Override public int getPoints() { return 1; } },
    TREE_BOUNCE { @Override public int getPoints() { return 2; } },
    OVER_TREE { @Override public int getPoints() { return 2; } },
    HEAD_BOUNCE_CATCH { @Override public int getPoints() { return 3; } },
    LAST_SECOND_JUMP { @Override public int getPoints() { return 1; } },
    SYNCHRONISED_CATCH { @Override public int getPoints() { return 1; } };

    /**
     * Each constant supplies its own score, so adding a constant requires a body that returns one.
     */
    public abstract int getPoints();

}
