/*
 * Pins UI entities to a screen edge or the screen centre. An entity's position is recomputed only
 * when the screen size differs from the size recorded at the end of the last frame, or when its
 * EdgePinUI is marked dirty. Each axis is placed at the screen anchor plus the offset, minus an
 * anchor point on the object taken from its alignment. The object's size comes from its Display
 * when no size was set and the alignment needs one. The dirty flag is not reset here, so a dirty
 * entity is recomputed every frame until other code clears it.
 */
package com.df.dogsledsaga.systems.ui;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.df.dogsledsaga.GameRes;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.ui.EdgePinUI;

public class EdgePinUISystem extends EntityProcessingSystem {
    @Mapper ComponentMapper<EdgePinUI> epuMapper;
    @Mapper ComponentMapper<Position> pMapper;
    @Mapper ComponentMapper<Display> dMapper;

    /**
     * Both start at zero, so the first frame recomputes every pinned entity unless the screen size
     * is also zero.
     */
    private float prevScreenW, prevScreenH;

    public EdgePinUISystem() {
        super(Aspect.getAspectForAll(EdgePinUI.class, Position.class));
    }

    @Override
    protected void process(Entity e) {
        EdgePinUI edgePinUI = epuMapper.get(e);
        if (prevScreenW != GameRes.currentWidth || prevScreenH != GameRes.currentHeight || edgePinUI.dirty) {
            Position position = pMapper.get(e);
            // Bottom-left alignment needs no size, because both object anchors are then 0. Any
            // other alignment reads the displayable's size, truncated to int, on each recompute.
            if (!edgePinUI.dimensionsSet &&
                    (edgePinUI.hAlign != EdgePinUI.HAlign.LEFT || edgePinUI.vAlign != EdgePinUI.VAlign.BOTTOM)) {
                Display display = dMapper.get(e);
                edgePinUI.w = (int) display.displayable.getWidth();
                edgePinUI.h = (int) display.displayable.getHeight();
            }
            int screenAnchorX = 0, screenAnchorY = 0, objectAnchorX = 0, objectAnchorY = 0;
            switch (edgePinUI.hLocation) {
                case LEFT:
                    screenAnchorX = (int) GameRes.screenOriginX;
                    break;
                case CENTER:
                    // The centre anchors are fixed at 213 and 120, from 426/2 and 240/2, and do
                    // not follow the current size or the screen origin.
                    screenAnchorX = 426/2;
                    break;
                case RIGHT:
                    // The right and top edges are the current size shifted by the screen origin.
                    screenAnchorX = (int) (GameRes.currentWidth + GameRes.screenOriginX);
                    break;
            }
            switch (edgePinUI.vLocation) {
                case BOTTOM:
                    screenAnchorY = (int) GameRes.screenOriginY;
                    break;
                case CENTER:
                    screenAnchorY = 240/2;
                    break;
                case TOP:
                    screenAnchorY = (int) (GameRes.currentHeight + GameRes.screenOriginY);
                    break;
            }
            switch (edgePinUI.hAlign) {
                case LEFT:
                    objectAnchorX = 0;
                    break;
                case CENTER:
                    objectAnchorX = (int) (edgePinUI.w / 2f);
                    break;
                case RIGHT:
                    objectAnchorX = (int) edgePinUI.w;
                    break;
            }
            switch (edgePinUI.vAlign) {
                case BOTTOM:
                    objectAnchorY = 0;
                    break;
                case CENTER:
                    objectAnchorY = (int) (edgePinUI.h / 2f);
                    break;
                case TOP:
                    objectAnchorY = (int) (edgePinUI.h);
                    break;
            }
            // A NONE location leaves that axis untouched, so an entity can be pinned on one axis
            // only.
            if (edgePinUI.hLocation != EdgePinUI.HAlign.NONE) {
                // With the location and alignment both RIGHT, a width of 400, an origin of 0, w 50
                // and xOffset -4: x = 400 - 4 - 50 = 346.
                position.x = screenAnchorX + edgePinUI.xOffset - objectAnchorX;
            }
            if (edgePinUI.vLocation != EdgePinUI.VAlign.NONE) {
                position.y = screenAnchorY + edgePinUI.yOffset - objectAnchorY;
            }
        }
    }

    @Override
    protected void end() {
        // The size is recorded after all entities are processed, so every entity sees the same
        // size change in the same frame.
        prevScreenW = GameRes.currentWidth;
        prevScreenH = GameRes.currentHeight;
    }
}
