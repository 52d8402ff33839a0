/*
 * Holds the fixed 426×240 virtual resolution and the live window metrics, and converts window
 * pixel coordinates into virtual coordinates. Each conversion takes the pointer's fraction of the
 * window and passes it with bounds stretched by half the surplus window pixels on each side.
 */
package com.df.dogsledsaga;

import com.badlogic.gdx.Gdx;
import com.df.dogsledsaga.utils.Range;

public class GameRes {
    public static final int VIRTUAL_WIDTH = 426;
    public static final int VIRTUAL_HEIGHT = 240;
    public static final float ASPECT_RATIO = 1.775f;
    public static final int MIDDLE_X = (int) (VIRTUAL_WIDTH / 2f);
    public static final int MIDDLE_Y = (int) (VIRTUAL_HEIGHT / 2f);

    public static float currentWidth;
    public static float currentHeight;
    public static float windowPixelWidth;
    public static float windowPixelHeight;
    /**
     * Static metrics shared program-wide; they must be set before the conversions are used.
     */
    public static int scale;
    public static float screenOriginX;
    public static float screenOriginY;


    public static float globalToLocalX(float x) {
        float screenW = Gdx.graphics.getWidth();
        float screenXPercent = x / screenW;
        // Surplus beyond the virtual width is split evenly, e.g. windowPixelWidth 500 gives extra
        // 74, bounds -37 to 463.
        float extra = windowPixelWidth - VIRTUAL_WIDTH;
        float min = -extra / 2f;
        float max = VIRTUAL_WIDTH + extra / 2f;
        return Range.toRange(screenXPercent, min, max);
    }

    public static float globalToLocalY(float y) {
        return globalToLocalY(y, true);
    }

    public static float globalToLocalY(float y, boolean yDown) {
        float screenH = Gdx.graphics.getHeight();
        if (yDown) {
            // Flips a top-origin coordinate to bottom-origin, e.g. on a 480-pixel screen y 0
            // becomes 480.
            y = screenH - y;
        }
        float screenYPercent = y / screenH;
        float extra = windowPixelHeight - VIRTUAL_HEIGHT;
        float min = -extra / 2f;
        float max = VIRTUAL_HEIGHT + extra / 2f;
        return Range.toRange(screenYPercent, min, max);
    }

}
