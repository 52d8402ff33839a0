/*
 * Batch counterpart of the pausable processing base: subclasses handle all matching entities at
 * once in processEntities. Processing is skipped while the screen reports a paused game, and a
 * null screen never pauses it.
 */
package com.df.dogsledsaga.systems;

import com.artemis.Aspect;
import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.utils.ImmutableBag;
import com.df.dogsledsaga.screens.utils.IPausableScreen;

public abstract class GamePausableSystem extends EntitySystem {
    private IPausableScreen screen;

    public GamePausableSystem(Aspect aspect, IPausableScreen screen) {
        super(aspect);
        this.screen = screen;
    }

    @Override
    protected abstract void processEntities(ImmutableBag<Entity> entities);

    @Override
    protected boolean checkProcessing() {
        return (screen == null || !screen.isPausedGame());
    }
}
