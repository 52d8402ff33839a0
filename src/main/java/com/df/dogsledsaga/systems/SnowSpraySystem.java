/*
 * Moves each snow spray flake by position-based integration, carrying its last step forward and
 * adding gravity. Each flake is mirrored onto the nested sprite at the same index. Flakes at y 0
 * or below are hidden and counted as dead.
 */
package com.df.dogsledsaga.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.dogs.SnowSpray;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.screens.utils.IPausableScreen;

public class SnowSpraySystem extends GamePausableProcessingSystem {
    @Mapper ComponentMapper<SnowSpray> ssMapper;
    @Mapper ComponentMapper<Display> dMapper;

    public SnowSpraySystem(IPausableScreen raceScreen) {
        super(Aspect.getAspectForAll(SnowSpray.class), raceScreen);
    }

    @Override
    protected void process(Entity e) {
        SnowSpray snowSpray = ssMapper.get(e);
        NestedSprite ns = (NestedSprite) dMapper.get(e).displayable;

        float d = world.getDelta();


        int deadParticles = 0;
        for (int i=0, l=snowSpray.flakes.size; i<l; i++) {
            SnowSpray.Flake flake = snowSpray.flakes.get(i);

            if (flake.y > 0) {
                float tempX = flake.x, tempY = flake.y;

                // Velocity comes from the previous position: x 10 with prevX 8 moves to 12.
                // Gravity is scaled by delta times 60, so one frame at 60 fps adds grav once.
                flake.x += flake.x - flake.prevX;
                flake.y += flake.y - flake.prevY + flake.grav * d * 60;

                flake.prevX = tempX;
                flake.prevY = tempY;

                ns.setSpritePos(i, flake.x, flake.y);
                ns.setSpriteVisible(i, true);
            }
            else {
                deadParticles++;
                ns.setSpriteVisible(i, false);
            }


        }

        // With autoDelete set, the entity is removed once every flake is dead, and also when there
        // are no flakes at all.
        if (deadParticles == snowSpray.flakes.size && snowSpray.autoDelete)
            e.deleteFromWorld();
    }
}
