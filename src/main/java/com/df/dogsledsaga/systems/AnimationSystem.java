/*
 * Each frame, advances the animated sprite of every entity with an Animation component by the
 * world delta unless its pause flag is set, and deletes the entity once a sprite flagged
 * deleteWhenDone reports it is complete.
 */
package com.df.dogsledsaga.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.display.Animation;
import com.df.dogsledsaga.screens.utils.IPausableScreen;

public class AnimationSystem extends GamePausableProcessingSystem {
    @Mapper ComponentMapper<Animation> aMapper;

    public AnimationSystem(IPausableScreen screen) {
        super(Aspect.getAspectForAll(Animation.class), screen);
    }

    @Override
    protected void process(Entity e) {
        Animation animation = aMapper.get(e);
        if (!animation.pause) animation.animatedSprite.advanceTime(world.delta);
        // Completion is checked even while paused, so a paused sprite that is already complete is
        // still removed.
        if (animation.deleteWhenDone && animation.animatedSprite.isComplete()) e.deleteFromWorld();
    }
}
