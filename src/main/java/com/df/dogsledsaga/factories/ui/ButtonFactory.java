/*
 * Creates button entities and gives existing entities Button components. Each Button holds a
 * ButtonAction and a hit rectangle that reaches past the visible size by the Button's xPad on the
 * left and right and its yPad on the top and bottom. The click-anywhere variant sets no rectangle
 * and sets flags to ignore position instead. Text and IButtonDisplay buttons also pass their
 * display to the action.
 */
package com.df.dogsledsaga.factories.ui;

import com.artemis.Entity;
import com.artemis.World;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.ui.Button;
import com.df.dogsledsaga.display.IDisplayable;
import com.df.dogsledsaga.display.buttons.IButtonDisplay;
import com.df.dogsledsaga.display.buttons.TextButtonDisplay;
import com.df.dogsledsaga.uiactions.ButtonAction;

public class ButtonFactory {

    /**
     * With no centering, (x, y) is the bottom-left corner of the label.
     */
    public static Entity createButton(World world, String label, ButtonAction action, float x, float y) {
        return createButton(world, label, action, x, y, false, false);
    }

    public static Entity createButton(World world, String label, ButtonAction action, float x, float y, boolean centerBoth) {
        return createButton(world, label, action, x, y, true, true);
    }

    /**
     * Centering moves the anchor back by half the display size: a label 40 wide with centerX at x
     * = 100 starts at 80.
     */
    public static Entity createButton(World world, String label, ButtonAction action, float x, float y,
                                      boolean centerX, boolean centerY) {
        final Entity e = world.createEntity();

        final TextButtonDisplay buttonDisplay = new TextButtonDisplay(label);
        final Display display = new Display(buttonDisplay);
        e.addComponent(display);
        action.setDisplay(buttonDisplay);

        if (centerX) x -= buttonDisplay.getWidth() / 2;
        if (centerY) y -= buttonDisplay.getHeight() / 2;
        final Button button = new Button();
        // The rectangle grows by the padding on every side: it starts at x - xPad and is the
        // display width plus 2 * xPad wide, and likewise for height with yPad.
        button.rectangle.x = x - button.xPad;
        button.rectangle.y = y - button.yPad;
        button.rectangle.width = buttonDisplay.getWidth() + button.xPad * 2;
        button.rectangle.height = buttonDisplay.getHeight() + button.yPad * 2;
        button.action = action;
        e.addComponent(button);

        // The Position and the rectangle both use the shifted x and y, so the drawn label and its
        // hit area line up.
        e.createComponent(Position.class).set(x, y);

        e.addToWorld();
        return e;
    }

    /**
     * Performs no centering, and the action gets the display only when the displayable implements
     * IButtonDisplay.
     */
    public static Entity createCustomButton(World world, IDisplayable displayable, ButtonAction action, float x, float y) {
        final Entity e = world.createEntity();

        final Display display = new Display(displayable);
        e.addComponent(display);

        final Button button = new Button();
        button.rectangle.x = x - button.xPad;
        button.rectangle.y = y - button.yPad;
        button.rectangle.width = displayable.getWidth() + button.xPad * 2;
        button.rectangle.height = displayable.getHeight() + button.yPad * 2;
        button.action = action;
        e.addComponent(button);

        if (displayable instanceof IButtonDisplay) {
            action.setDisplay((IButtonDisplay) displayable);
        }

        e.createComponent(Position.class).set(x, y);

        e.addToWorld();
        return e;
    }

    /**
     * Adds button functionality to an existing entity.
     */
    public static void attachButtonFunctionality(Entity e, IDisplayable displayable, Position position,
                                                 ButtonAction action) {
        // The rectangle copies the Position's coordinates at call time, so it stays where it is if
        // the entity later moves.
        final Button button = new Button();
        button.action = action;
        button.rectangle.x = position.x - button.xPad;
        button.rectangle.y = position.y - button.yPad;
        button.rectangle.width = displayable.getWidth() + button.xPad * 2;
        button.rectangle.height = displayable.getHeight() + button.yPad * 2;
        e.addComponent(button);
    }

    /**
     * Same as the overload above, except the hit area size is given directly instead of read from
     * a displayable.
     */
    public static void attachButtonFunctionality(Entity e, float w, float h,
                                                 Position position, ButtonAction action) {
        final Button button = new Button();
        button.action = action;
        button.rectangle.x = position.x - button.xPad;
        button.rectangle.y = position.y - button.yPad;
        button.rectangle.width = w + button.xPad * 2;
        button.rectangle.height = h + button.yPad * 2;
        e.addComponent(button);
    }

    /**
     * No rectangle is set because the flags make any click trigger the action, wherever the entity
     * is.
     */
    public static void attachClickAnywhereButtonFunctionality(Entity e, ButtonAction action) {
        final Button button = new Button();
        button.action = action;
        button.ignoreEntityPos = true;
        button.clickAnywhere = true;
        e.addComponent(button);
    }

}
