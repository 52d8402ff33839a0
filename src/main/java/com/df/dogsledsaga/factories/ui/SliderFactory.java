/*
 * Builds slider entities in an Artemis world: each gets a SliderDisplay wrapped in a Display for
 * drawing, a Slider component holding the value, callback action and hit rectangle, and a
 * Position, then is added to the world.
 */
package com.df.dogsledsaga.factories.ui;

import com.artemis.Entity;
import com.artemis.World;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.ui.Slider;
import com.df.dogsledsaga.display.SliderDisplay;
import com.df.dogsledsaga.uiactions.SliderAction;

public class SliderFactory {



    public static Entity createSlider(World world, SliderAction action, float x, float y) {
        // The slider starts at value 0.
        return createSlider(world, 0f, action, x, y);
    }

    public static Entity createSlider(World world, float value, SliderAction action, float x, float y) {
        Entity e = world.createEntity();

        // This one width sizes both the display and the Slider rectangle, so the hit area matches
        // what is drawn; the height is read back from the display.
        float width = 100;
        SliderDisplay sliderDisplay = new SliderDisplay(width);
        sliderDisplay.setValue(value);
        Display display = new Display(sliderDisplay);
        e.addComponent(display);

        Slider slider = new Slider();
        slider.value = value;
        slider.action = action;
        slider.display = sliderDisplay;
        slider.rectangle.x = x;
        slider.rectangle.y = y;
        slider.rectangle.width = width;
        slider.rectangle.height = sliderDisplay.getHeight();
        e.addComponent(slider);

        e.createComponent(Position.class).set(x, y);

        e.addToWorld();
        return e;
    }


}
