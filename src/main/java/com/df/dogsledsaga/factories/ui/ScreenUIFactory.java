/*
 * Builds screen-wide UI entities: a coloured frame along all four edges, a faint tiled sweater
 * strip, and a semi-transparent back button. The back button's action saves team data and then
 * tells its menu screen to go back, and it brightens the icon while it is pressed. Sizes assume
 * the 426 by 240 screen space.
 */
package com.df.dogsledsaga.factories.ui;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.ui.ScreenPadding;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.screens.abstracts.AbstractMenuScreen;
import com.df.dogsledsaga.uiactions.ButtonAction;

public class ScreenUIFactory {

    /**
     * Creates a padding for the top, bottom, left, and right of the screen.
     */
    public static Entity createScreenPadding(World world, int w, Color color) {
        // Defaults to equal edge widths on the UI_F layer.
        return createScreenPadding(world, w, color, ZList.UI_F);
    }

    public static Entity createScreenPadding(World world, int w, Color color, ZList z) {
        return createScreenPadding(world, w, w, color, z);
    }

    public static Entity createScreenPadding(World world, int w, int h, Color color) {
        return createScreenPadding(world, w, h, color, ZList.UI_F);
    }

    /**
     * One horizontal quad and one vertical quad are each added twice, once for each opposite edge:
     * the bottom and left bars sit at 0 and the top bar at 240 - h. The same two quads and the
     * nested sprite are also passed to ScreenPadding.
     */
    public static Entity createScreenPadding(World world, int w, int h, Color color, ZList z) {
        final Entity e = world.createEntity();
        final Quad hQuads = new Quad(426, h, color);
        final Quad vQuads = new Quad(w, 240, color);
        final NestedSprite ns = new NestedSprite();
        ns.addSprite(hQuads);
        ns.addSprite(vQuads);
        ns.addSprite(hQuads, 0, 240 - h);
        ns.addSprite(vQuads, 426 - w - 1, 0);
        final Display display = new Display(ns);
        display.z = z;
        e.addComponent(display);
        e.createComponent(Position.class);
        e.addComponent(new ScreenPadding(w, h, hQuads, vQuads, ns));
        e.addToWorld();
        return e;
    }

    /**
     * Tiles the sprite at 3x scale across 852 units starting at x = -213, so the strip runs from
     * -213 to 639 past both screen edges. With a 16-wide region, each step is 48 and the loop
     * places 18 tiles.
     */
    public static Entity createSweaterPattern(World world, float y) {
        final Entity e = world.createEntity();
        final NestedSprite ns = new NestedSprite();
        final Sprite sprite = TextureAtlasManager.createSprite("sweater");
        sprite.setOrigin(0, 0);
        sprite.setScale(3);
        final float spriteW = sprite.getRegionWidth() * 3;
        for (int w = 0; w < 426 * 2; w += spriteW)
            ns.addSprite(sprite, w, 0);
        final Display display = new Display(ns);
        display.z = ZList.LAYER1_B;
        display.alpha = .15f;
        e.addComponent(display);
        e.createComponent(Position.class).set(-213, y);
        e.addToWorld();
        return e;
    }

    /**
     * The icon starts at half alpha, and its bottom-left corner is placed at (18, 16).
     */
    public static Entity createBackButton(World world, AbstractMenuScreen screen) {
        final Sprite backIconSprite = TextureAtlasManager.createSprite("back-icon");
        backIconSprite.setColor(1f, 1f, 1f, 0.5f);
        return ButtonFactory.createCustomButton(world, backIconSprite, new BackButtonAction(backIconSprite, screen), 18, 16);
    }

    /**
     * baseAlpha records the sprite's alpha at construction (0.5 from createBackButton), and down
     * switches between full alpha while pressed and that base value.
     */
    private static class BackButtonAction extends ButtonAction {
        private Sprite sprite;
        private float baseAlpha;
        private AbstractMenuScreen screen;

        public BackButtonAction(Sprite backIconSprite, AbstractMenuScreen screen) {
            this.sprite = backIconSprite;
            this.screen = screen;
            this.baseAlpha = sprite.getColor().a;
        }

        @Override
        public void act() {
            // Team data is saved before the screen changes, so leaving the screen this way never
            // skips the save.
            TeamDataManager.saveTeamData();
            screen.goBack();
        }

        @Override
        public void down(boolean pressed) {
            final float alpha = pressed ? 1f : baseAlpha;
            sprite.setColor(1f, 1f, 1f, alpha);
        }
    }
}
