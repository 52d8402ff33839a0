/*
 * Platform hook for showing the hardware cursor and asking if the game cursor may show.
 */
package com.df.dogsledsaga;

public interface ICursorHelper {
    void setHWCursorVisible(boolean visible);
    boolean gameCursorAllowed();
}
