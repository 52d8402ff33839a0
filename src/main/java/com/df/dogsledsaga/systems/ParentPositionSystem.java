/*
 * Snaps each entity's Position to its parent's position plus a per-axis offset, and keeps doing so
 * while the game is paused.
 */
package com.df.dogsledsaga.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.display.ParentPosition;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.screens.utils.IPausableScreen;

public class ParentPositionSystem extends GamePausableProcessingSystem {
    @Mapper ComponentMapper<ParentPosition> ppm;
    @Mapper ComponentMapper<Position> pm;

    public ParentPositionSystem(IPausableScreen raceScreen) {
        super(Aspect.getAspectForAll(ParentPosition.class, Position.class), raceScreen);
    }

    public ParentPositionSystem() {
        this(null);
    }

    @Override
    protected void process(Entity e) {
        ParentPosition parentPosition = ppm.get(e);
        // Without a parent, the entity keeps its last position.
        if (parentPosition.position == null) return;
        Position position = pm.get(e);
        // Each axis is copied independently: parent x 100 with xOffset 12 gives x 112, and an
        // ignored axis keeps its own value.
        if (!parentPosition.ignoreX) position.x = parentPosition.position.x + parentPosition.xOffset;
        if (!parentPosition.ignoreY) position.y = parentPosition.position.y + parentPosition.yOffset;

    }

    @Override
    protected boolean checkProcessing() {
        // Never paused
        return true;
    }
}
