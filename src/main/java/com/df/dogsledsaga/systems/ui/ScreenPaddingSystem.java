/*
 * Keeps the four padding sprites of each ScreenPadding's NestedSprite sized and placed to the
 * current screen. Children 0 and 1 go to the screen origin, child 2 along the top and child 3
 * along the right. It processes only while at least one ScreenPadding entity exists and the screen
 * size differs from the size recorded after the last processing pass.
 */
package com.df.dogsledsaga.systems.ui;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Wire;
import com.artemis.systems.EntityProcessingSystem;
import com.df.dogsledsaga.GameRes;
import com.df.dogsledsaga.c.ui.ScreenPadding;

@Wire
public class ScreenPaddingSystem extends EntityProcessingSystem {
    ComponentMapper<ScreenPadding> spMapper;

    private float prevW;
    private float prevH;

    public ScreenPaddingSystem() {
        super(Aspect.getAspectForAll(ScreenPadding.class));
    }

    @Override
    protected void process(Entity e) {
        ScreenPadding padding = spMapper.get(e);
        // The strips are scaled one or two units beyond the screen size and padding thickness.
        padding.hQuads.setScale(GameRes.currentWidth + 2, padding.h + 1);
        padding.vQuads.setScale(padding.w + 1, GameRes.currentHeight + 2);
        padding.ns.setSpritePos(0, GameRes.screenOriginX, GameRes.screenOriginY);
        padding.ns.setSpritePos(1, GameRes.screenOriginX, GameRes.screenOriginY);

        // A height of 240, screenOriginY -10 and padding h 8 give 240 - (-5) - 8 = 237.
        float newTopY = GameRes.currentHeight - (GameRes.screenOriginY/2) - (padding.h);
        padding.ns.setSpritePos(2, GameRes.screenOriginX, newTopY);

        float newRightX = GameRes.currentWidth - (GameRes.screenOriginX/2) - padding.w;
        padding.ns.setSpritePos(3, newRightX, GameRes.screenOriginY - 1);
    }

    @Override
    protected void end() {
        // end only follows a pass that passed checkProcessing. A resize with no padding entity is
        // therefore left unrecorded, and the padding is laid out once one appears.
        prevW = GameRes.currentWidth;
        prevH = GameRes.currentHeight;
    }

    @Override
    protected boolean checkProcessing() {
        return !getActives().isEmpty() && (prevW != GameRes.currentWidth || prevH != GameRes.currentHeight);
    }
}
