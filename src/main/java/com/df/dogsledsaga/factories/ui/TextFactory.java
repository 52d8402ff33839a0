/*
 * Builds text entities: a Text holding string, font, colour and alignment is wrapped in a Display
 * and placed by a Position. The shorter overloads fill in defaults and delegate to the full one.
 */
package com.df.dogsledsaga.factories.ui;

import com.badlogic.gdx.utils.Align;
import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.enums.Font;

public class TextFactory {
    /**
     * Defaults are black, the RONDA font and left alignment.
     */
    public static Entity createText(World world, String string, float x, float y) {
        return createText(world, string, x, y, Color.BLACK, Font.RONDA, Align.left);
    }

    public static Entity createText(World world, String string, float x, float y, Color color) {
        return createText(world, string, x, y, color, Font.RONDA, Align.left);
    }

    public static Entity createText(World world, String string, float x, float y, Font font) {
        return createText(world, string, x, y, Color.BLACK, font, Align.left);
    }

    /**
     * This overload is picked only when x and y are ints, which widen back to float in the
     * delegating call; colour and font take the defaults.
     */
    public static Entity createText(World world, String string, int x, int y, int alignment) {
        return createText(world, string, x, y, Color.BLACK, Font.RONDA, alignment);
    }


    public static Entity createText(World world, String string, float x, float y, Color color,
                                    Font font, int alignment) {

        Entity e = world.createEntity();


        Text text = new Text(string, font);
        text.setAlignment(alignment);
        text.setColor(color);
        Display display = new Display(text);
        e.addComponent(display);


        // The Position sets where the text goes; the Display component only carries the drawable
        // Text.
        e.createComponent(Position.class).set(x, y);

        e.addToWorld();
        return e;
    }


}
