/*
 * Creates the tagged scroll parent entity, placed at x with width w. Its nested sprite holds two
 * 12-high translucent white strips, each with an arrow: a lower strip at y = 0 with the arrow
 * flipped to point down, and an upper strip at y = 228. Both strips start hidden. An EdgePinUI
 * component pins the entity to the bottom edge, and its dimensionsSet flag is set.
 */
package com.df.dogsledsaga.factories.ui;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.ui.EdgePinUI;
import com.df.dogsledsaga.c.ui.ScrollParent;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.ZList;

public class ScrollParentFactory {

    public static Entity createScrollParent(World world, int w, int x) {
        final Entity e = world.createEntity();

        final ScrollParent scrollParent = new ScrollParent();
        scrollParent.w = w;
        scrollParent.x = x;
        e.addComponent(scrollParent);

        final Color quadColor = new Color(Color.WHITE);
        quadColor.a = .33f;
        final Quad upperQuad = new Quad(w, 12, quadColor);
        final Sprite upArrow = TextureAtlasManager.createSprite("up-arrow");
        final NestedSprite upperNS = new NestedSprite();
        upperNS.addSprite(upperQuad);
        // The arrow's vertical centre lands at 6, the middle of the 12-high strip.
        upperNS.addSprite(upArrow, w / 2f, 6 - upArrow.getHeight() / 2);
        final Quad lowerQuad = new Quad(w, 12, quadColor);
        final Sprite downArrow = TextureAtlasManager.createSprite("up-arrow");
        // Flipping the y scale turns the same "up-arrow" region into a down arrow.
        downArrow.setScale(1, -1);
        final NestedSprite lowerNS = new NestedSprite();
        lowerNS.addSprite(lowerQuad);
        lowerNS.addSprite(downArrow, w / 2f, 6 - downArrow.getHeight() / 2);
        scrollParent.ns.addSprite(lowerNS);
        // 228 is 240 - 12, which puts the upper strip flush with the top of the screen.
        scrollParent.ns.addSprite(upperNS, 0, 228);
        // Index 0 is the lower strip and index 1 is the upper strip, following the order they were
        // added in.
        scrollParent.ns.setSpriteVisible(0, false);
        scrollParent.ns.setSpriteVisible(1, false);
        final Display display = new Display(scrollParent.ns);
        display.z = ZList.UI_F;
        e.addComponent(display);

        e.createComponent(Position.class).set(x, 0);

        final EdgePinUI edgePinUI = new EdgePinUI();
        edgePinUI.dimensionsSet = true;
        edgePinUI.vLocation = EdgePinUI.VAlign.BOTTOM;
        e.addComponent(edgePinUI);

        // The "ScrollParent" tag lets other code find this entity through the TagManager.
        world.getManager(TagManager.class).register("ScrollParent", e);
        e.addToWorld();
        return e;
    }

}
