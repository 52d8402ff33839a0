/*
 * Keeps a caller-owned array of Slider components in step with the entities that carry one. Each
 * frame it pushes each slider's value into its SliderDisplay, moves the entity's Position to the
 * slider rectangle's origin, and sizes the rectangle from the display. The rectangle is the source
 * of the position, so any other write to that Position is overwritten on the next frame.
 */
package com.df.dogsledsaga.systems.ui;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.ui.Slider;
import com.df.dogsledsaga.display.SliderDisplay;

public class SliderSystem extends EntityProcessingSystem {
    @Mapper ComponentMapper<Slider> sMapper;
    @Mapper ComponentMapper<Display> dMapper;
    @Mapper ComponentMapper<Position> pMapper;

    private Array<Slider> sliders;

    public SliderSystem(Array<Slider> sliders) {
        super(Aspect.getAspectForAll(Slider.class));
        this.sliders = sliders;
    }

    @Override
    protected void process(Entity e) {
        Slider slider = sMapper.get(e);
        SliderDisplay sliderDisplay = slider.display;
        Position position = pMapper.get(e);
        // The value is applied before the width and height are read, so the rectangle measures the
        // display as it stands after this frame's update.
        sliderDisplay.setValue(slider.value);
        position.x = slider.rectangle.x;
        position.y = slider.rectangle.y;
        slider.rectangle.width = sliderDisplay.getWidth();
        slider.rectangle.height = sliderDisplay.getHeight();
    }

    @Override
    protected void inserted(Entity e) {
        sliders.add(sMapper.get(e));
    }

    @Override
    protected void removed(Entity e) {
        // With identity false, removeValue finds the slider by equals rather than by reference.
        sliders.removeValue(sMapper.get(e), false);
    }
}
