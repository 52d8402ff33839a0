/*
 * Builds race-screen UI entities: a place readout pinned to the top-right, a dog info card and a
 * stat-change popup queue that both follow a dog's Position, and an on-screen pause button. Each
 * builder creates an entity, attaches components and a display, then adds it to the world; the
 * pause button is delegated to ButtonFactory.
 */
package com.df.dogsledsaga.factories;

import com.badlogic.gdx.utils.Align;
import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.FadeOut;
import com.df.dogsledsaga.c.display.ParentPosition;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.ui.DogEventPopups;
import com.df.dogsledsaga.c.ui.EdgePinUI;
import com.df.dogsledsaga.c.ui.PlaceUI;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.Font;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.factories.ui.ButtonFactory;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.uiactions.ButtonAction;
import com.df.dogsledsaga.utils.ColorUtils;
import com.df.dogsledsaga.utils.RoundUtils;
import com.df.dogsledsaga.utils.SaveUtils;

public class RaceUIFactory {

    public static Entity createPlaceUI(World world) {
        Entity e = world.createEntity();

        PlaceUI placeUI = new PlaceUI();
        e.addComponent(placeUI);

        NestedSprite ns = new NestedSprite();
        // The shadow is added before the text and offset by -3 on both axes.
        ns.addSprite(placeUI.shadow, -3f, -3f);
        ns.addSprite(placeUI.text);

        Display display = new Display(ns);
        display.z = ZList.UI_C;
        e.addComponent(display);

        e.createComponent(Position.class);

        // The negative offsets inset the pinned corner by 12 units on both axes.
        EdgePinUI edgePinUI = new EdgePinUI(0, 0);
        edgePinUI.hLocation = EdgePinUI.HAlign.RIGHT;
        edgePinUI.vLocation = EdgePinUI.VAlign.TOP;
        edgePinUI.xOffset = -12;
        edgePinUI.yOffset = -12;
        e.addComponent(edgePinUI);

        e.addToWorld();

        return e;
    }

    public static Entity createDogInfoPopup(World world, DogData dogData, Position dogPosition, boolean fading, boolean frontUI) {
        Entity e = world.createEntity();

        String info = dogData.name + "\n"
                + "Skl: " + dogData.skillType.getPresentableName() + "\n"
                + "Flt: " + dogData.faultType.getPresentableName() + "\n"
                + "Fav: " + dogData.favThing.getShortName(dogData.favThingSubData);

        Text mainText = new Text(info, Font.TEMPESTA);
        mainText.setAlignment(Align.left);
        // The text takes the harness hue and saturation at value 0.75; the box keeps the hue with
        // a quarter of the saturation, value 0.25 and 0.8 alpha.
        mainText.setColor(ColorUtils.HSVtoRGB(dogData.harnessHSV[0], dogData.harnessHSV[1], 0.75f));

        Text shadowText = new Text(info, Font.TEMPESTA);
        shadowText.setAlignment(Align.left);
        shadowText.setColor(0f, 0f, 0f, 1f);

        Color boxColor = ColorUtils.HSVtoRGB(dogData.harnessHSV[0], dogData.harnessHSV[1] / 4f, 0.25f);
        boxColor.a = 0.8f;
        // Box is 2 wider and 3 taller than the text, leaving room for the shadow at (1, 1) and the
        // main text one unit further in at (2, 2).
        Quad box = new Quad(mainText.getWidth() + 2, mainText.getHeight() + 3, boxColor);

        NestedSprite nestedSprite = new NestedSprite();
        nestedSprite.addSprite(box);
        nestedSprite.addSprite(shadowText, 1f, 1f);
        nestedSprite.addSprite(mainText, 2f, 2f);

        Display display = new Display(nestedSprite);

        // Without frontUI the card takes the WARNING_SIGNS depth; with it the Display keeps its
        // default z.
        if (!frontUI) {
            display.z = ZList.WARNING_SIGNS;
        }

        display.pivotY = -36f;
        e.addComponent(display);

        e.createComponent(Position.class);


        e.addComponent(new ParentPosition(dogPosition));

        if (fading) {
            e.addComponent(new FadeOut(4f, 1f));
        }

        // The group name lets GroupManager return all info popups together.
        world.getManager(GroupManager.class).add(e, "DogInfoPopups");

        e.addToWorld();

        return e;
    }

    public static Entity createDogEventPopups(World world, Position dogPos, DogData dogData, DogData prevDogData) {
        Entity e = world.createEntity();

        DogEventPopups dogEventPopups = new DogEventPopups();
        dogEventPopups.timer = 0.8f;
        e.addComponent(dogEventPopups);

        // The three queues are parallel: each entry appends one label, one value string and one
        // delta, so index i describes the same stat in each.
        float curVal = dogData.happiness * 10f;
        float prevVal = prevDogData.happiness * 10f;
        //fields, value, delta
        dogEventPopups.fieldQueue.add("Happiness:");
        // Happiness is always queued, scaled by 10 and floored to 0.5 for display while the delta
        // stays unrounded: 0.73 after 0.70 shows 7.0 with a delta of about 0.3.
        dogEventPopups.valueQueue.add("" + RoundUtils.roundToNearest(curVal, 0.5f, RoundUtils.RoundType.FLOOR));
        dogEventPopups.deltaQueue.add(curVal - prevVal);

        // Compared after flooring to 0.5 steps, so only a crossed half-step shows: 2.4 to 2.6
        // gives 2.0 versus 2.5 and delta 0.5, while 2.1 to 2.4 adds nothing.
        curVal = RoundUtils.roundToNearest(dogData.skillLevel, 0.5f, RoundUtils.RoundType.FLOOR);
        prevVal = RoundUtils.roundToNearest(prevDogData.skillLevel, 0.5f, RoundUtils.RoundType.FLOOR);
        if (curVal != prevVal) {
            dogEventPopups.fieldQueue.add("Skl Lvl:");
            dogEventPopups.valueQueue.add("" + RoundUtils.roundToNearest(dogData.skillLevel, 0.5f, RoundUtils.RoundType.FLOOR));
            dogEventPopups.deltaQueue.add(curVal - prevVal);
        }

        // dogData.specialty must be non-null; a change is listed with a delta of 0.
        if (!dogData.specialty.equals(prevDogData.specialty)) {
            dogEventPopups.fieldQueue.add("Specialty:");
            dogEventPopups.valueQueue.add(dogData.specialty.toString());
            dogEventPopups.deltaQueue.add(0f);
        }

        //fame gained
        if (dogData.fame > prevDogData.fame) {
            dogEventPopups.fieldQueue.add("Fame gained:");
            dogEventPopups.valueQueue.add("" + (int) (dogData.fame - prevDogData.fame));
            dogEventPopups.deltaQueue.add((int) (dogData.fame - prevDogData.fame));
        }

        //fame lvl
        curVal = SaveUtils.calculateFameLvl(dogData.fame);
        prevVal = SaveUtils.calculateFameLvl(prevDogData.fame);
        if (curVal != prevVal) {
            dogEventPopups.fieldQueue.add("Fame Lvl:");
            // curVal is a float, so the level string carries a decimal, e.g. 3.0.
            dogEventPopups.valueQueue.add("" + curVal);
            dogEventPopups.deltaQueue.add(curVal - prevVal);
        }


        ParentPosition parentPosition = new ParentPosition(dogPos);
        parentPosition.yOffset = 36f;
        e.addComponent(parentPosition);

        e.createComponent(Position.class);
        // The Display starts with an empty NestedSprite; nothing is added to it here.
        Display display = new Display(new NestedSprite());
        e.addComponent(display);

        e.addToWorld();

        return e;
    }

    public static Entity createOnScreenPause(World world, IPausableScreen screen) {
        Sprite sprite = TextureAtlasManager.createSprite("onscreen-pause");
        // The icon rests at 0.75 alpha and down() switches it to fully opaque while pressed.
        sprite.setColor(1f, 1f, 1f, 0.75f);

        ButtonAction action = new ButtonAction() {
            @Override
            public void act() {
                screen.pauseGame();
            }

            @Override
            public void down(boolean b) {
                sprite.setColor(1f, 1f, 1f, b ? 1f : 0.75f);
            }
        };

        // Sits 8 units from the left with its top 8 below y 240; a 16-high sprite gives y = 216.
        return ButtonFactory.createCustomButton(world, sprite, action, 8f, 240f - sprite.getHeight() - 8f);
    }
}
