/*
 * Keeps a caller-owned list of Button components in step with the entities that carry one. Each
 * frame it moves each button's rectangle to its entity's Position, offset by the button's padding,
 * unless the button ignores the entity position. Insertion keeps the click-anywhere button at the
 * end of the list, so code that walks the list in order reaches it after every other button.
 */
package com.df.dogsledsaga.systems.ui;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.ui.Button;

public class ButtonsSystem extends EntityProcessingSystem {
    @Mapper ComponentMapper<Button> bMapper;
    @Mapper ComponentMapper<Position> pMapper;
    private Array<Button> buttons;
    private Button clickAnywhereButton;

    public ButtonsSystem(Array<Button> buttons) {
        super(Aspect.getAspectForAll(Button.class));
        this.buttons = buttons;
    }

    @Override
    protected void process(Entity e) {
        Button button = bMapper.get(e);
        if (!button.ignoreEntityPos) {
            Position position = pMapper.get(e);
            // The rectangle origin sits up and left of the entity by the padding: a position of
            // (100, 50) with xPad 4 and yPad 2 gives (96, 48).
            button.rectangle.x = position.x - button.xPad;
            button.rectangle.y = position.y - button.yPad;
        }
    }

    @Override
    protected boolean checkProcessing() {
        return true;
    }

    @Override
    protected void inserted(Entity e) {
        Button button = bMapper.get(e);
        buttons.add(button);
        if (button.clickAnywhere) {
            // A second click-anywhere button is only reported with a stack trace. It still
            // replaces the first as the tracked one, and both stay in the list.
            if (clickAnywhereButton != null) {
                try {
                    throw new Exception("Two click anywhere buttons");
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
            clickAnywhereButton = button;
        } else if (clickAnywhereButton != null) {
            // Make sure the click anywhere button stays last in the list.
            buttons.removeValue(clickAnywhereButton, false);
            buttons.add(clickAnywhereButton);
        }
    }

    @Override
    protected void removed(Entity e) {
        Button button = bMapper.get(e);
        // Clearing the tracked reference means the next click-anywhere button inserted is not
        // reported as a duplicate.
        buttons.removeValue(button, false);
        if (button.clickAnywhere) {
            clickAnywhereButton = null;
        }
    }
}
