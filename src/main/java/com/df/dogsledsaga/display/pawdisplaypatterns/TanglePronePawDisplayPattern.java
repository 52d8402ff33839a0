/*
 * Flickers a paw through white, black and transparent, with a trail that changes color out of step
 * with it. update counts how many FLASH_RATE boundaries the timer crossed to decide when to switch
 * colors, and fades the trail alpha. frameChanged refills the trail lifespan. setPaw sets no
 * colors, so the paw keeps its colors until the first switch.
 */
package com.df.dogsledsaga.display.pawdisplaypatterns;

import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.c.dogs.Paw;

public class TanglePronePawDisplayPattern extends PawDisplayPattern {
    private float flashTimer;
    private static float FLASH_RATE = 0.06666667f;

    private float trailLifespan;
    private static final float TOTAL_TRAIL_TIME = .5f;

    private ColorState mainColorState = ColorState.WHITE;
    private ColorState trailColorState = ColorState.BLACK;
    /**
     * Cached once because values() builds a new array on every call.
     */
    private final ColorState[] colorStates = ColorState.values();

    @Override
    public void setPaw(Paw paw) {
        super.setPaw(paw);
        paw.showTrail = true;
    }

    @Override
    public void update(float delta) {
        float prevFlashTimer = flashTimer;
        flashTimer += delta;

        int currentMainColorPoint = (int)(prevFlashTimer / FLASH_RATE);
        int nextMainColorPoint = (int)(flashTimer / FLASH_RATE);
        // Compares the timer's period index before and after this step, so one switch happens per
        // boundary crossed; if delta spans several periods, the state still moves by only one. For
        // example, 0.06 → 0.07 crosses 0.0667 and moves WHITE to BLACK, and the next step moves
        // BLACK to OFF.
        if (currentMainColorPoint != nextMainColorPoint) {
            mainColorState = colorStates[(mainColorState.ordinal() + 1) % colorStates.length];
            paw.mainColor.set(mainColorState.getColor());
        }

        // Adding half a period shifts these boundaries to the midpoints between main-color
        // switches, so the trail changes between them.
        int currentTrailColorPoint = (int)((prevFlashTimer + FLASH_RATE / 2) / FLASH_RATE);
        int nextTrailColorPoint = (int)((flashTimer + FLASH_RATE / 2) / FLASH_RATE);
        if (currentTrailColorPoint != nextTrailColorPoint) {
            trailColorState = colorStates[(mainColorState.ordinal() + 1) % colorStates.length];
            paw.trailColor.set(trailColorState.getColor());
        }

        trailLifespan = Math.max(trailLifespan - delta, 0);
        // This runs after the color set above, because setting the whole color overwrites alpha;
        // the fade lasts TOTAL_TRAIL_TIME after each frame change.
        paw.trailColor.a = .67f * (trailLifespan / TOTAL_TRAIL_TIME);
    }

    @Override
    public void frameChanged(int frame) {
        trailLifespan = TOTAL_TRAIL_TIME;
    }

    private enum ColorState {

        WHITE(Color.WHITE),
        BLACK(Color.BLACK),
        OFF(Color.CLEAR);

        private final Color color;

        ColorState(Color color) {
            this.color = color;
        }

        public Color getColor() {
            return color;
        }
    }
}
