/*
 * Fades an entity's display alpha toward zero over fadeTime once delayTime has passed, using time
 * accumulated on the FadeOut component. When delete is set, the entity is removed once it is fully
 * transparent.
 */
package com.df.dogsledsaga.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.FadeOut;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.utils.Range;

public class FadeOutSystem extends GamePausableProcessingSystem {
    @Mapper ComponentMapper<FadeOut> foMapper;
    @Mapper ComponentMapper<Display> dMapper;

    public FadeOutSystem(IPausableScreen screen) {
        super(Aspect.getAspectForAll(FadeOut.class, Display.class), screen);
    }
    @Override
    protected void process(Entity e) {
        FadeOut fadeOut = foMapper.get(e);
        Display display = dMapper.get(e);
        float d = world.getDelta();
        fadeOut.currentTime += d;
        float prog = 1 - Range.toScale(fadeOut.currentTime, fadeOut.delayTime, fadeOut.delayTime + fadeOut.fadeTime);
        // Range.limit keeps alpha within 0..1, so alpha stays at 1 through the delay and settles
        // at 0 after the fade instead of going negative.
        display.alpha = Range.limit(prog, 0f, 1f);
        // Deletion checks for exactly zero, which the limit yields once the fade has run out.
        if (display.alpha == 0 && fadeOut.delete) e.deleteFromWorld();
    }
}
