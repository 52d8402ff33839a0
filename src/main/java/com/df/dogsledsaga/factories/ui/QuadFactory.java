/*
 * Creates a plain coloured rectangle entity of size w by h, drawn at (x, y) on z layer z; the
 * caller chooses the colour, position and layering.
 */
package com.df.dogsledsaga.factories.ui;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.enums.ZList;

public class QuadFactory {
    public static Entity createQuad(World world, Color color, float x, float y, float w, float h, ZList z) {
        final Entity e = world.createEntity();
        final Quad quad = new Quad(w, h, color);
        final Display display = new Display(quad);
        display.z = z;
        e.addComponent(display);
        e.createComponent(Position.class).set(x, y);
        e.addToWorld();
        return e;
    }
}
