/*
 * Makes a paw flash lime with a green trail: setPaw fixes both colors and turns the trail on,
 * update pulses their alphas, and each frameChanged restarts the trail's fade.
 */
package com.df.dogsledsaga.display.pawdisplaypatterns;

import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.c.dogs.Paw;

public class TangleFreePawDisplayPattern extends PawDisplayPattern {

    private float flashTimer;
    private static float FLASH_RATE = .25f;

    private float trailLifespan;
    private static final float TOTAL_TRAIL_TIME = .5f;

    @Override
    public void setPaw(Paw paw) {
        super.setPaw(paw);
        paw.mainColor.set(0.6627451f, 0.972549f, 0.12156863f, 1f);
        paw.trailColor.set(Color.GREEN);
        paw.showTrail = true;
    }

    @Override
    public void update(float delta) {
        flashTimer += delta;
        // Sawtooth alpha that climbs from 0 to 1 every FLASH_RATE seconds; at flashTimer 0.3 it is
        // 0.05 / 0.25 = 0.2.
        paw.mainColor.a = (flashTimer % FLASH_RATE) / FLASH_RATE;

        trailLifespan = Math.max(trailLifespan - delta, 0);
        // The same sawtooth shifted half a period, scaled by the share of trail time left and by
        // 0.67; just after a frame change at flashTimer 0 this gives 0.67 × 1 × 0.5 ≈ 0.335.
        paw.trailColor.a = .67f * (trailLifespan / TOTAL_TRAIL_TIME) * ((flashTimer + FLASH_RATE / 2) % FLASH_RATE) / FLASH_RATE;
    }

    @Override
    public void frameChanged(int frame) {
        trailLifespan = TOTAL_TRAIL_TIME;
    }
}
