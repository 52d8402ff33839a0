/*
 * Creates the pointer cursor entity: a Cursor component seeded with the pointer's current location
 * in local coordinates, and a "cursor-point" sprite drawn on the cursor z layer. Visibility at
 * creation depends on how long the pointer has been still.
 */
package com.df.dogsledsaga.factories.ui;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.Gdx;
import com.df.dogsledsaga.GameRes;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.ui.Cursor;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.ZList;

public class CursorFactory {

    public static Entity createCursor(World world) {
        final Entity e = world.createEntity();

        final Cursor cursor = new Cursor();
        cursor.prevX = (int) GameRes.globalToLocalX(Gdx.input.getX());
        cursor.prevY = (int) GameRes.globalToLocalX(Gdx.input.getY());
        e.addComponent(cursor);

        final Sprite sprite = TextureAtlasManager.createSprite("cursor-point");
        final Display display = new Display(sprite);
        display.pivotX = 1;
        display.pivotY = 15;
        display.z = ZList.CURSOR;
        // timeSinceLastMoved is static, so its value carries across cursor entities created on
        // different screens.
        display.visible = Cursor.timeSinceLastMoved < 5; // Start out hidden if cursor hasn't moved in a while.
        e.addComponent(display);

        // The Position is left at its default values here.
        e.createComponent(Position.class);

        e.addToWorld();
        return e;
    }

    /**
     * Has a single state, POINT.
     */
    public enum CursorState {
        POINT;
    }
}
