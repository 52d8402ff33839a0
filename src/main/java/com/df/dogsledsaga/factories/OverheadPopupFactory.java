/*
 * Builds overhead popup entities that ride above a dog or restock and start invisible. Each typed
 * creator first registers its matching popup system if the world lacks one, handing it the current
 * screen from ScreenManager cast to IPausableScreen. It then builds its marker component, works
 * out offsets and passes everything to createOverheadPopup. That method registers
 * OverheadPopupSystem the same lazy way and assembles the entity from the marker, a ParentPosition
 * holding the offsets, an empty Position and a Display at zero alpha. createNestedSprite
 * separately builds a tinted, outlined label with an optional arrow.
 */
package com.df.dogsledsaga.factories;

import com.badlogic.gdx.utils.Align;
import com.artemis.Component;
import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.ParentPosition;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.dogs.faults.Fault;
import com.df.dogsledsaga.c.dogs.skills.Skill;
import com.df.dogsledsaga.c.overheadpopups.FaultActivePopup;
import com.df.dogsledsaga.c.overheadpopups.NotHungryPopup;
import com.df.dogsledsaga.c.overheadpopups.OverheadPopup;
import com.df.dogsledsaga.c.overheadpopups.RestockPopup;
import com.df.dogsledsaga.c.overheadpopups.SkillActivePopup;
import com.df.dogsledsaga.c.overheadpopups.SuperHungryPopup;
import com.df.dogsledsaga.c.overheadpopups.TangledPopup;
import com.df.dogsledsaga.c.track.trackEntities.Restock;
import com.df.dogsledsaga.display.IDisplayable;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.Font;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.overheadpopups.FaultActivePopupSystem;
import com.df.dogsledsaga.systems.overheadpopups.NotHungryPopupSystem;
import com.df.dogsledsaga.systems.overheadpopups.OverheadPopupSystem;
import com.df.dogsledsaga.systems.overheadpopups.RestockPopupSystem;
import com.df.dogsledsaga.systems.overheadpopups.SkillActivePopupSystem;
import com.df.dogsledsaga.systems.overheadpopups.SuperHungryPopupSystem;
import com.df.dogsledsaga.systems.overheadpopups.TangledPopupSystem;

public class OverheadPopupFactory {

    public static Entity createSuperHungryPopup(World world, RaceDog dog, Position dogPos) {
        // The check runs on every call, but only the first call for a world adds the system, which
        // later popups reuse; if the current screen is not an IPausableScreen the cast throws
        // ClassCastException.
        if (world.getSystem(SuperHungryPopupSystem.class) == null) {
            ScreenManager screenManager = ScreenManager.getInstance();
            IPausableScreen screen = (IPausableScreen) screenManager.getScreenInstance(screenManager.getCurrentScreen());
            world.setSystem(new SuperHungryPopupSystem(screen));
        }

        SuperHungryPopup shPopup = new SuperHungryPopup(dog);
        // The width difference is halved and truncated toward zero before 12 is added: a 20-wide
        // sprite gives (int)(44 / 2) + 12 = 34, a 21-wide one (int)21.5 + 12 = 33, and a 70-wide
        // one goes negative first, giving -3 + 12 = 9.
        float xOffset = (int) ((64f - shPopup.ns.getWidth()) / 2f) + 12; //centered on dog
        // Places the popup 2 units above the top of the dog's sprite; the not-hungry, fault and
        // skill popups use the same rule.
        float yOffset = dog.nestedSprite.getHeight() + 2f;
        return createOverheadPopup(world, shPopup, shPopup.ns, dogPos, xOffset, yOffset);
    }

    public static Entity createNotHungryPopup(World world, RaceDog dog, Position dogPos) {
        if (world.getSystem(NotHungryPopupSystem.class) == null) {
            ScreenManager screenManager = ScreenManager.getInstance();
            IPausableScreen screen = (IPausableScreen) screenManager.getScreenInstance(screenManager.getCurrentScreen());
            world.setSystem(new NotHungryPopupSystem(screen));
        }

        // Unlike the other dog popups this marker carries no dog; the dog is read only for its
        // sprite height.
        NotHungryPopup popup = new NotHungryPopup();
        float xOffset = (int) ((64f - popup.ns.getWidth()) / 2f) + 12; //centered on dog
        float yOffset = dog.nestedSprite.getHeight() + 2f;
        return createOverheadPopup(world, popup, popup.ns, dogPos, xOffset, yOffset);
    }

    public static Entity createRestockPopup(World world, Restock restock, Position restockPos) {
        if (world.getSystem(RestockPopupSystem.class) == null) {
            ScreenManager screenManager = ScreenManager.getInstance();
            IPausableScreen screen = (IPausableScreen) screenManager.getScreenInstance(screenManager.getCurrentScreen());
            world.setSystem(new RestockPopupSystem(screen));
        }

        RestockPopup popup = new RestockPopup(restock);
        // Uses fixed offsets instead of ones derived from sprite sizes: 16 units left of and 54
        // above the restock position.
        return createOverheadPopup(world, popup, popup.ns, restockPos, -16f, 54f);
    }

    public static Entity createTangledPopup(World world, RaceDog dog, Position dogPos) {
        if (world.getSystem(TangledPopupSystem.class) == null) {
            ScreenManager screenManager = ScreenManager.getInstance();
            IPausableScreen screen = (IPausableScreen) screenManager.getScreenInstance(screenManager.getCurrentScreen());
            world.setSystem(new TangledPopupSystem(screen));
        }

        TangledPopup tPopup = new TangledPopup(dog);
        float xOffset = (int) ((64f - tPopup.ns.getWidth()) / 2f) + 12; //centered on dog
        // Sits 16 above the dog sprite instead of 2, so it is 14 units higher than the other dog
        // popups.
        float yOffset = dog.nestedSprite.getHeight() + 16f;
        return createOverheadPopup(world, tPopup, tPopup.ns, dogPos, xOffset, yOffset);
    }

    public static Entity createFaultActivePopup(World world, RaceDog dog, Fault fault, Position dogPos) {
        if (world.getSystem(FaultActivePopupSystem.class) == null) {
            ScreenManager screenManager = ScreenManager.getInstance();
            IPausableScreen screen = (IPausableScreen) screenManager.getScreenInstance(screenManager.getCurrentScreen());
            world.setSystem(new FaultActivePopupSystem(screen));
        }

        FaultActivePopup popup = new FaultActivePopup(fault);
        float xOffset = (int) ((64f - popup.ns.getWidth()) / 2f) + 12; //centered on dog
        float yOffset = dog.nestedSprite.getHeight() + 2f;
        return createOverheadPopup(world, popup, popup.ns, dogPos, xOffset, yOffset);
    }

    public static Entity createSkillActivePopup(World world, RaceDog dog, Skill skill, Position dogPos) {
        if (world.getSystem(SkillActivePopupSystem.class) == null) {
            ScreenManager screenManager = ScreenManager.getInstance();
            IPausableScreen screen = (IPausableScreen) screenManager.getScreenInstance(screenManager.getCurrentScreen());
            world.setSystem(new SkillActivePopupSystem(screen));
        }

        SkillActivePopup popup = new SkillActivePopup(skill);
        float xOffset = (int) ((64f - popup.ns.getWidth()) / 2f) + 12; //centered on dog
        float yOffset = dog.nestedSprite.getHeight() + 2f;
        return createOverheadPopup(world, popup, popup.ns, dogPos, xOffset, yOffset);
    }

    /**
     * Create a popup entity that follows a parent position. The popup starts fully transparent.
     *
     * @param world                  dogSled ECS world
     * @param popupTypeComponent     component that marks type of popup, may be null
     * @param displayable            image to be attached to popup
     * @param parentPos              the position to attach popup to
     * @param xOffset                horizontal offset from the parent position
     * @param yOffset                vertical offset from the parent position, higher is farther above
     */

    public static Entity createOverheadPopup(World world, Component popupTypeComponent, IDisplayable displayable,
                                             Position parentPos, float xOffset, float yOffset) {
        // On a new world a typed creator reaching here adds two systems: its own and this generic
        // one, which every popup type shares.
        if (world.getSystem(OverheadPopupSystem.class) == null) {
            ScreenManager screenManager = ScreenManager.getInstance();
            IPausableScreen screen = (IPausableScreen) screenManager.getScreenInstance(screenManager.getCurrentScreen());
            world.setSystem(new OverheadPopupSystem(screen));
        }

        Entity e = world.createEntity();

        OverheadPopup overheadPopup = new OverheadPopup();
        e.addComponent(overheadPopup);

        // With a null marker the entity carries only the generic OverheadPopup component.
        if (popupTypeComponent != null) {
            e.addComponent(popupTypeComponent);
        }

        // The offsets are stored on ParentPosition next to the parent reference instead of being
        // applied to a coordinate here.
        ParentPosition parentPosition = new ParentPosition(parentPos);
        parentPosition.xOffset = xOffset;
        parentPosition.yOffset = yOffset;
        e.addComponent(parentPosition);

        // Position is created empty; this method sets no coordinate on it.
        e.createComponent(Position.class);

        Display display = new Display(displayable);
        display.alpha = 0f;
        e.addComponent(display);

        // Every component is attached before addToWorld, so the entity joins the world with its
        // full component set.
        e.addToWorld();

        return e;
    }


    /**
     * The colour tints both text and arrow; with ArrowDir.NONE no arrow sprite is loaded,
     * arrowHeight stays 0 and the result holds only the text at y 0.
     */
    public static NestedSprite createNestedSprite(String string, Color color, ArrowDir arrowDir) {
        NestedSprite ns = new NestedSprite();


        Text text = new Text(string, Font.RONDA_BOLD, Align.center);
        text.setOutline(true);
        text.setColor(color);

        float arrowHeight = 0;
        Sprite arrow = null;
        if (arrowDir != ArrowDir.NONE) {
            arrow = TextureAtlasManager.createSprite("overhead-popup-arrow");
            arrow.setColor(color);
            if (arrowDir == ArrowDir.UP) {
                // A y scale of -1 mirrors the arrow vertically, so one atlas image serves both
                // directions.
                arrow.setScale(1f, -1f);
            }
            arrowHeight = arrow.getHeight();
        }

        // For DOWN the text is lifted by the arrow height plus 1 so it clears the arrow at y 0; an
        // 8-high arrow puts the text at y 9.
        float textY = (arrowDir == ArrowDir.DOWN) ? arrowHeight + 1f : 0f;
        float arrowY = (arrowDir == ArrowDir.UP) ? text.getHeight() + 1f : 0f;

        ns.addSprite(text, (int) (text.getWidth() / 2f), textY);

        if (arrow != null) {
            // The truncated half of the width difference centres the arrow on the text span: a
            // 30-wide text and an 8-wide arrow give x = 11.
            ns.addSprite(arrow, (int) ((text.getWidth() - arrow.getWidth()) / 2f), 0f);
        }

        return ns;
    }

    /**
     * DOWN raises the text above the arrow, UP mirrors the arrow vertically and NONE leaves the
     * arrow out.
     */
    public enum ArrowDir {
        DOWN, UP, NONE
    }
}
