/*
 * Shows a dog's queued stat changes one row at a time, at most one row every 0.4 seconds of frame
 * time. Each new row pushes the entity's existing NestedSprite children up by one line height. It
 * then adds the field name on the left and the value with a sign suffix on the right. The field,
 * delta and value queues are each popped once per row, so they must be filled in step and hold the
 * same number of items.
 */
package com.df.dogsledsaga.systems.ui;

import com.badlogic.gdx.utils.Align;
import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.ui.DogEventPopups;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.enums.Font;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;

public class DogEventPopupSystem extends GamePausableProcessingSystem {

    @Mapper ComponentMapper<DogEventPopups> depMapper;
    @Mapper ComponentMapper<Display> dMapper;

    public DogEventPopupSystem(IPausableScreen screen) {
        super(Aspect.getAspectForAll(DogEventPopups.class), screen);
    }

    @Override
    protected void process(Entity e) {
        DogEventPopups dogEventPopups = depMapper.get(e);
        if (dogEventPopups.timer > 0)
            dogEventPopups.timer -= world.getDelta();
        if (dogEventPopups.timer <= 0 && dogEventPopups.fieldQueue.size > 0) {
            dogEventPopups.timer += 0.4f;
            // The entity's displayable must be a NestedSprite, or this cast throws.
            NestedSprite ns = (NestedSprite) dMapper.get(e).displayable;
            float lineHeight = 9f;
            for (int i=0; i < ns.getChildCount(); ++i) {
                // Every earlier row moves up by 9, which leaves y 0 free for the new row.
                ns.setSpriteY(i, ns.getSpriteY(i) + lineHeight);
            }
            Text fieldText = new Text(dogEventPopups.fieldQueue.pop(), Font.TEMPESTA, Align.left);
            fieldText.setColor(Color.ORANGE);
            fieldText.setOutline(true);
            float delta = dogEventPopups.deltaQueue.pop();
            // Only the sign is appended, not the size of the change: a value of "12" with delta 3
            // shows "12+" in green. A zero delta adds nothing and keeps the orange colour.
            String deltaString =    delta > 0 ? "+" :
                                    delta < 0 ? "-" : "";
            Text valText = new Text(dogEventPopups.valueQueue.pop() + deltaString, Font.TEMPESTA, Align.right);
            valText.setColor(   delta > 0 ? CommonColor.GREEN_VAL.get() :
                                delta < 0 ? CommonColor.RED_VAL.get() :
                                Color.ORANGE);
            valText.setOutline(true);
            ns.addSprite(fieldText);
            // The value text is placed 64 units to the right of the field text in the same row.
            ns.addSprite(valText, 64, 0);
        }
    }
}
