/*
 * Base class for per-entity systems that halt while the screen reports a paused game. Artemis
 * consults checkProcessing each update. A null screen, as left by the one-argument constructor,
 * lets the system always run.
 */
package com.df.dogsledsaga.systems;

import com.artemis.Aspect;
import com.artemis.Entity;
import com.artemis.systems.EntityProcessingSystem;
import com.df.dogsledsaga.screens.utils.IPausableScreen;

public abstract class GamePausableProcessingSystem extends EntityProcessingSystem {
    protected IPausableScreen screen;

    public GamePausableProcessingSystem(Aspect aspect, IPausableScreen screen) {
        super(aspect);
        this.screen = screen;
    }

    public GamePausableProcessingSystem(Aspect aspect) {
        super(aspect);
    }

    @Override
    protected abstract void process(Entity e);

    @Override
    protected boolean checkProcessing() {
        return  (screen == null || !screen.isPausedGame());
    }
}
