/*
 * Builds the menu where the player picks one of five roster dogs to hire, then shows a two-page
 * overlay for renaming the dog and tinting its harness before paying and moving on. initialize
 * lays out the dog boxes, the info cards (skipped in demo mode), a header and a funds or progress
 * line, then calls pickDog(0), which creates the Hire button on its first call. HireButtonAction
 * opens the overlay for selectedIndex, and SaveButtonAction deducts hireCost, hires that roster
 * dog, disposes every screen and shows the next one. The harness field is shared by the overlay's
 * sliders, which edit its hsv values, and by render, which turns those values into the harness
 * colour each frame.
 */
package com.df.dogsledsaga.screens;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.DogBody;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.c.dogs.Harness;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.c.team.TeamData.Type;
import com.df.dogsledsaga.c.ui.Button;
import com.df.dogsledsaga.c.ui.Slider;
import com.df.dogsledsaga.display.IDisplayable;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.display.buttons.TextButtonDisplay;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.enums.Font;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.enums.states.DogBodyState;
import com.df.dogsledsaga.factories.DogFactory;
import com.df.dogsledsaga.factories.ui.ButtonFactory;
import com.df.dogsledsaga.factories.ui.SliderFactory;
import com.df.dogsledsaga.factories.ui.TextFactory;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.screens.abstracts.AbstractMenuScreen;
import com.df.dogsledsaga.systems.DogDisplaySystem;
import com.df.dogsledsaga.uiactions.ButtonAction;
import com.df.dogsledsaga.uiactions.SliderAction;
import com.df.dogsledsaga.utils.ColorUtils;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.Range;
import com.df.dogsledsaga.utils.RosterUtils;
import com.df.dogsledsaga.utils.RosterUtils.RosterDog;

public class HireDogScreen extends AbstractMenuScreen {

    /**
     * One NestedSprite per box, in roster order. Child 0 is the box, 1 the dog, 2 the white
     * outline used as the selection highlight and 3 the name.
     */
    public Array<NestedSprite> dogBoxes;
    /**
     * -1 means nothing has been picked yet. pickDog uses this to build the Hire button or the
     * "Can't afford" text exactly once.
     */
    public int selectedIndex;
    /**
     * Worked out once in initialize from the team size at that moment. Both the funds line and
     * SaveButtonAction use this value.
     */
    public int hireCost;
    /**
     * Null until createHireOverlay assigns the hired dog's Harness, so render must check it.
     */
    private Harness harness;
    private boolean demoMode;

    @Override
    protected void initialize() {
        super.initialize();

        TeamData teamData = TeamDataManager.getTeamData();
        int teamSize = teamData.dogDatas.size;
        // With 4 dogs on the team this is 1200 + 1100 = 2300. With 2 or fewer dogs it is 0.
        hireCost = calculateHireCost(teamSize);
        demoMode = (teamData.type == Type.DEMO);

        // Reset before pickDog(0) below, so that first pick creates the Hire button.
        selectedIndex = -1;
        Array<RosterDog> roster = RosterUtils.getRoster();
        dogBoxes = new Array<>(5);
        RosterDog dog;
        // Reads roster entries 0 to 4, so the roster must hold at least five dogs or Array.get
        // throws.
        for (int i = 0; i < 5; i++) {
            dog = roster.get(i);
            // Demo mode omits the info card under each box. createDogBox then places the boxes
            // lower and makes them taller to fill the space.
            if (!demoMode) createDogInfo(world, dog, i);
            createDogBox(world, this, dog.data, i, dogBoxes, demoMode);
        }

        Text headerText =
                (Text) TextFactory.createText(world, "Dogs for Hire", 48, 210, Color.WHITE,
                        Font.SUPERSCRIPT, Align.left).getComponent(Display.class).displayable;
        headerText.setScale(2);
        headerText.setOutline(true);

        // A team of under three dogs sees hiring progress instead of money. calculateHireCost
        // gives 0 for team sizes of 2 or less anyway.
        if (teamSize < 3) {
            TextFactory.createText(world, (teamSize) + " of 3 hired", 406, 212, CommonColor.MENU_LIGHT_TEXT.get(),
                    Font.RONDA, Align.right);
        }
        else {
            TextFactory.createText(world, "Team Funds: $" + teamData.money + "   Hire Cost: $" + hireCost, 406, 212,
                    CommonColor.MENU_LIGHT_TEXT.get(), Font.RONDA, Align.right);
        }
        // Preselects the first dog, which also creates the Hire button because selectedIndex is
        // still -1.
        pickDog(0);
    }

    @Override
    protected void addSystems() {
        world.setSystem(new DogDisplaySystem(null));
    }

    @Override
    public void render(float delta) {
        // Slider callbacks change only harness.hsv. Rebuilding the colour here before each draw is
        // what makes slider changes show up on the dog.
        if (harness != null) {
            harness.currentHarness.setColor(ColorUtils.harnessTranslate(harness.hsv));
        }

        super.render(delta);
    }

    public void pickDog(int index) {
        // Shows the outline (child 2) on the picked box only and hides it on the other four.
        for (int i = 0; i < dogBoxes.size; i++) {
            dogBoxes.get(i).setSpriteVisible(2, i == index);
        }
        // Later calls only move the highlight, so the button is never duplicated. Affordability is
        // judged once, against the money held at the first pick.
        if (selectedIndex == -1) {
            if (hireCost > TeamDataManager.getTeamData().money) {
                TextFactory.createText(world, "Can't afford it...", 406, 18,
                        CommonColor.MENU_LIGHT_TEXT.get(), Font.TEMPESTA, Align.right);
            }
            else {
                TextButtonDisplay buttonDisplay;
                if (demoMode) {
                    Text text = new Text("Hire", Font.RONDA, Align.center);
                    text.setScale(2);
                    text.setOutline(true);
                    buttonDisplay = new TextButtonDisplay(text, text.getWidth() + 32, text.getHeight() + 24,
                            TextButtonDisplay.UP_DEFAULT, TextButtonDisplay.DOWN_DEFAULT);
                }
                else {
                    buttonDisplay = new TextButtonDisplay("Hire", Font.SUPERSCRIPT, 46, 21);
                }
                // Demo mode centres the larger button on x = 213. Otherwise the button's right
                // edge sits at x = 408, just past the right-aligned text anchor at 406.
                float x = demoMode ? (426 / 2) - (buttonDisplay.getWidth() / 2) : (406 + 2) - buttonDisplay.getWidth();
                float y = demoMode ? 24 : 12;
                ButtonFactory.createCustomButton(world, buttonDisplay, new HireButtonAction(this, world),
                        x, y);
            }
        }
        selectedIndex = index;
    }

    /**
     * Sums one term per dog beyond the second: 1200, then 100 less for each further term, never
     * below 100. For teamSize 5 it adds 1200 + 1100 + 1000 = 3300. From teamSize 14 on, each extra
     * term is 100.
     */
    public static int calculateHireCost(int teamSize) {
        int hireCost = 0;
        if (teamSize > 2) {
            for (int i = 0; i < teamSize - 2; i++) {
                hireCost += Math.max(1200 - (100 * i), 100);
            }
        }
        return hireCost;
    }

    private static Entity createDogBox(World world, HireDogScreen screen, DogData dogData,
                                int index, Array<NestedSprite> dogBoxes, boolean demoMode) {
        Entity e = world.createEntity();

        Position position = e.createComponent(Position.class);
        // Boxes are 76 wide and start 80 apart, leaving a 4-pixel gap. Box 4 starts at x = 335.
        position.set(15 + (index * 80), demoMode ? 96 : 144);

        NestedSprite ns = new NestedSprite();
        float boxW = 76;
        float boxH = demoMode ? 64 : 58;
        float outlineW = 2;
        Color entityColor = CommonColor.MENU_ENTITY.get();
        Quad box = new Quad(boxW, boxH, entityColor);
        ns.addSprite(box);
        NestedSprite dogDisplay = createDogDisplay(world, dogData);
        // Centres the dog horizontally, 25 pixels up, which leaves room for the name text below
        // it.
        ns.addSprite(dogDisplay, (boxW - dogDisplay.getWidth()) / 2, 25);

        NestedSprite outline = new NestedSprite();
        Color color = Color.WHITE;
        outline.addSprite(new Quad(boxW, outlineW, color));
        outline.addSprite(new Quad(outlineW, boxH, color));
        outline.addSprite(new Quad(boxW, outlineW, color), 0, boxH - outlineW);
        outline.addSprite(new Quad(outlineW, boxH, color), boxW - outlineW, 0);
        ns.addSprite(outline);
        // The outline must be the third child added so that index 2 refers to it here, in pickDog
        // and in HighlightDogButtonAction. It stays hidden until the box is picked.
        ns.setSpriteVisible(2, false);

        Text nameText = new Text(dogData.name, Font.WESTA, Align.center);
        nameText.setVAlignment(Text.VAlignment.CENTER);
        // Keeps wrapped names inside the outline's inner edge.
        nameText.setWrapW(boxW - outlineW - 2);
        ns.addSprite(nameText, boxW / 2, 13);

        e.addComponent(new Display(ns));
        dogBoxes.add(ns);

        Button button = new Button();
        button.rectangle.width = 68 + (button.xPad * 2);
        button.rectangle.height = 68 + (button.yPad * 2);
        // Pressing a box highlights it, and releasing the press picks that dog via pickDog.
        button.action = new HighlightDogButtonAction(screen, index, ns);
        e.addComponent(button);

        e.addToWorld();

        return e;
    }

    /**
     * Creates a separate entity holding DogData, DogBody, DogHead and RaceDog, but no Position or
     * Display. It returns the dog's sprite so the box draws it, while the entity keeps the
     * components for DogDisplaySystem.
     */
    private static NestedSprite createDogDisplay(World world, DogData dogData) {
        Entity e = world.createEntity();

        e.addComponent(dogData);


        String breed = dogData.breed.getInternalName();
        DogBody dogBody = new DogBody(breed);
        e.addComponent(dogBody);
        DogHead dogHead = new DogHead(dogData.breed);
        e.addComponent(dogHead);

        NestedSprite ns = new NestedSprite();
        ns.setOrigin(0, 0);
        ns.addSprite(dogBody.display);
        ns.addSprite(dogHead.display);

        RaceDog dog = new RaceDog();
        dog.nestedSprite = ns;
        e.addComponent(dog);

        // Puts the dog in the standing pose with a random start frame and time offset, so the five
        // dogs do not animate in step.
        DogDisplaySystem.setBodyState(DogBodyState.STANDING, dogBody, null);
        int startFrame = Rand.intRange(1);
        dogBody.currentAnimatedSprite.setCurrentFrame(startFrame);
        dogBody.currentAnimatedSprite.advanceTime(Rand.range(1f));

        e.addToWorld();

        return ns;
    }

    /**
     * Builds a 76x104 card under each box at y 37. Each blue field label sits 7 pixels above its
     * white value.
     */
    private static Entity createDogInfo(World world, RosterDog dog, int index) {
        Entity e = world.createEntity();

        Position position = e.createComponent(Position.class);
        position.set(15 + (index * 80), 37);

        NestedSprite ns = new NestedSprite();
        Color bgColor = CommonColor.MENU_TRANSP_ENTITY.get();
        Quad box = new Quad(76, 104, bgColor);
        ns.addSprite(box);

        // Appends the first letter of the sex enum's name in brackets after the breed.
        ns.addSprite(new Text(dog.data.breed.getDisplayName() + " (" + dog.data.sex.toString().substring(0, 1) +
                        ")", Font.TEMPESTA, Align.center), box.getWidth() / 2, 95);

        ns.addSprite(createField("Skill"), box.getWidth() / 2, 85);
        ns.addSprite(new Text(dog.data.skillType.getPresentableName(),
                Font.TEMPESTA, Align.center), box.getWidth() / 2, 78);

        ns.addSprite(createField("Fault"), box.getWidth() / 2, 67);
        ns.addSprite(new Text(dog.data.faultType.getPresentableName(),
                Font.TEMPESTA, Align.center), box.getWidth() / 2, 60);

        ns.addSprite(createField("Favorite Thing"), box.getWidth() / 2, 49);
        Text text = new Text(dog.data.favThing.getShortName(dog.data.favThingSubData),
                Font.TEMPESTA, Align.center);
        ns.addSprite(text, box.getWidth() / 2, 42);

        ns.addSprite(createField("Personality"), box.getWidth() / 2, 31);
        ns.addSprite(new Text(dog.data.personality.toString(),
                Font.TEMPESTA, Align.center), box.getWidth() / 2, 24);

        ns.addSprite(createField("Interested"), 28, 13);
        ns.addSprite(createField("Mushers"), 24, 6);

        Text text2 = new Text("Few", Font.TEMPESTA, Align.left);
        text2.setColor(CommonColor.GREEN_VAL.get());
        // A weeksTillReplace of 1 shows "Many" in red and 2 shows "Some" in red. Any other value
        // keeps the green "Few".
        if (dog.weeksTillReplace == 1) {
            text2.setString("Many");
            text2.setColor(CommonColor.RED_VAL.get());
        }
        else if (dog.weeksTillReplace == 2) {
            text2.setString("Some");
            text2.setColor(CommonColor.RED_VAL.get());
        }
        ns.addSprite(text2, 51, 10);

        e.addComponent(new Display(ns));

        e.addToWorld();

        return e;
    }

    /**
     * Clears the current UI, dims the view with an 852x480 quad at (-213, -120), and builds a
     * centred panel. The panel's children are fullBg (0), innerBg (1), contents1 (2) and contents2
     * (3). Each button and slider entity has its Display removed and its visual added to the panel
     * sprite instead, while the entity keeps its hit area at screen coordinates.
     */
    private static void createHireOverlay(World world, DogData dogData, final HireDogScreen screen,
                                  boolean demoMode) {

        screen.uiController.clearAllUI();

        Entity e = world.createEntity();
        Position pos = e.createComponent(Position.class);
        pos.set(-213, -120);
        e.addComponent(new Display(new Quad(852, 480, new Color(0, 0, 0, 0.67f))));
        e.addToWorld();

        NestedSprite ns = new NestedSprite();
        Color entityColor = CommonColor.MENU_ENTITY.get();
        Entity panel = e = world.createEntity();
        Quad fullBg = new Quad(260, 175, entityColor);
        Quad innerBg = new Quad(242, 157, CommonColor.MENU_BG.get());
        pos = e.createComponent(Position.class);
        // Centres the 260x175 panel on (213, 120), so its left edge is at x = 83.
        pos.set((int) (213 - (fullBg.getWidth() / 2)), (int) (120 - (fullBg.getHeight() / 2)));
        float middle = fullBg.getWidth() / 2;

        // These arrays are shared with both HarnessButtonAction instances, which flip the enabled
        // flags when the page changes.
        final Array<Button> buttons1 = new Array<>();
        final Array<Button> buttons2 = new Array<>();
        final Array<Slider> sliders2 = new Array<>();

        // First page
        NestedSprite contents1 = new NestedSprite();
        Text topText = new Text(dogData.name + " has joined your team!", Font.SUPERSCRIPT, true);
        topText.setWrapW(fullBg.getWidth() - 8);
        topText.setAlignment(Align.center);
        topText.setVAlignment(Text.VAlignment.CENTER);
        contents1.addSprite(topText, middle, 151);

        Quad dogBg = new Quad(72, 58, entityColor);
        contents1.addSprite(dogBg, middle - (dogBg.getWidth() / 2), demoMode ? 62 : 78);
        e = DogFactory.createDog(world, dogData);
        // Removing Display and Position means the hired dog is drawn only through the panel's
        // sprite. changedInWorld lets systems see the new component set.
        e.removeComponent(Display.class).removeComponent(Position.class);
        e.changedInWorld();

        NestedSprite dogNS = e.getComponent(RaceDog.class).nestedSprite;
        // From here on render tints this harness every frame.
        screen.harness = e.getComponent(Harness.class);
        // The same dogNS is added again on page two, so the dog appears on whichever page is
        // showing.
        contents1.addSprite(dogNS, (int) ((fullBg.getWidth() - dogNS.getWidth()) / 2), demoMode ? 79 : 93);

        Button button;
        TextButtonDisplay buttonDisplay;
        // Non-demo teams also get Rename, Harness Color and a warning line. The sprite x of 71
        // plus the panel left of 83 gives 154, which matches the Rename hit area's x.
        if (TeamDataManager.getTeamData().type != Type.DEMO) {
            buttonDisplay = new TextButtonDisplay("Rename", Font.RONDA, 47, 24);
            e = ButtonFactory.createCustomButton(world, buttonDisplay,
                    new NameDogButtonAction(dogData, topText), 154, 78);
            e.removeComponent(Display.class);
            e.changedInWorld();
            button = e.getComponent(Button.class);
            buttons1.add(button);
            contents1.addSprite(buttonDisplay, 71, 50);

            buttonDisplay = new TextButtonDisplay("Harness\nColor", Font.RONDA, 45, 24);
            e = ButtonFactory.createCustomButton(world, buttonDisplay,
                    new HarnessButtonAction(ns, true, buttons1, buttons2, sliders2), 227, 78);
            e.removeComponent(Display.class);
            e.changedInWorld();
            button = e.getComponent(Button.class);
            buttons1.add(button);
            contents1.addSprite(buttonDisplay, 144, 50);

            Text containText = new Text("Name will be permanent if you do not change it now!",
                    Font.TEMPESTA, Align.center);
            contents1.addSprite(containText, middle, 39);
        }

        buttonDisplay = new TextButtonDisplay("Continue", Font.SUPERSCRIPT);
        SaveButtonAction saveAction = new SaveButtonAction(screen);
        e = ButtonFactory.createCustomButton(world, buttonDisplay, saveAction,
                213 - (buttonDisplay.getWidth() / 2), 42);
        e.removeComponent(Display.class);
        e.changedInWorld();
        button = e.getComponent(Button.class);
        buttons1.add(button);
        contents1.addSprite(buttonDisplay, middle - (buttonDisplay.getWidth() / 2), 14);

        // Second page
        NestedSprite contents2 = new NestedSprite();

        Quad dogBg2 = new Quad(72, 58, entityColor);
        contents2.addSprite(dogBg2, 24, 72);
        contents2.addSprite(dogNS, 60 - (dogNS.getWidth() / 2), 87);

        buttonDisplay = new TextButtonDisplay("Okay", Font.SUPERSCRIPT);
        e = ButtonFactory.createCustomButton(world, buttonDisplay,
                new HarnessButtonAction(ns, false, buttons1, buttons2, sliders2),
                213 - (buttonDisplay.getWidth() / 2), 42);
        e.removeComponent(Display.class);
        e.changedInWorld();
        button = e.getComponent(Button.class);
        buttons2.add(button);
        // Page two starts hidden, so its Okay button and the sliders start disabled until
        // HarnessButtonAction enables them.
        buttons2.peek().enabled = false;
        contents2.addSprite(buttonDisplay, middle - (buttonDisplay.getWidth() / 2), 14);

        Text text = new Text("hue: " + Math.round(screen.harness.hsv[0]), Font.TEMPESTA);
        // The slider takes a 0-1 position, so hue is divided by 360. Saturation and value are
        // already stored in 0-1 and are passed as they are.
        e = SliderFactory.createSlider(world, screen.harness.hsv[0] / 360, new HueSliderAction(screen.harness,
                text), 201, 143);
        IDisplayable d = e.getComponent(Display.class).displayable;
        e.removeComponent(Display.class);
        final Slider slider = e.getComponent(Slider.class);
        sliders2.add(slider);
        sliders2.peek().enabled = false;
        contents2.addSprite(text, 119, 128);
        // Subtracting the panel position turns the slider's screen position (201, 143) into
        // panel-local coordinates, so the drawn slider lines up with its hit area.
        contents2.addSprite(d, 201 - pos.x, 143 - pos.y);

        text = new Text("saturation: " + Math.round(screen.harness.hsv[1] * 100), Font.TEMPESTA);
        e = SliderFactory.createSlider(world, screen.harness.hsv[1], new SatSliderAction(screen.harness,
                text), 201, 116);
        d = e.getComponent(Display.class).displayable;
        e.removeComponent(Display.class);
        final Slider slider2 = e.getComponent(Slider.class);
        sliders2.add(slider2);
        sliders2.peek().enabled = false;
        contents2.addSprite(text, 119, 101);
        contents2.addSprite(d, 201 - pos.x, 116 - pos.y);

        text = new Text("value: " + Math.round(screen.harness.hsv[2] * 100), Font.TEMPESTA);
        e = SliderFactory.createSlider(world, screen.harness.hsv[2], new ValSliderAction(screen.harness,
                text), 201, 89);
        d = e.getComponent(Display.class).displayable;
        e.removeComponent(Display.class);
        final Slider slider3 = e.getComponent(Slider.class);
        sliders2.add(slider3);
        sliders2.peek().enabled = false;
        contents2.addSprite(text, 119, 74);
        contents2.addSprite(d, 201 - pos.x, 89 - pos.y);

        ns.addSprite(fullBg);
        ns.addSprite(innerBg, (fullBg.getWidth() - innerBg.getWidth()) / 2,
                (fullBg.getHeight() - innerBg.getHeight()) / 2);
        ns.addSprite(contents1);
        ns.addSprite(contents2);
        // Hides contents2 (page two) so the overlay opens on page one.
        ns.setSpriteVisible(3, false);
        panel.addComponent(new Display(ns));

        panel.addToWorld();
    }

    /**
     * Builds a centred label coloured with the blue field colour, used for the info cards'
     * headings.
     */
    private static Text createField(String string) {
        Text text = new Text(string, Font.TEMPESTA, true);
        text.setAlignment(Align.center);
        text.setColor(CommonColor.BLUE_FIELD.get());
        return text;
    }

    @Override
    public ScreenList getBackButtonDestination() {
        TeamData teamData = TeamDataManager.getTeamData();
        // Demo teams get null. Other teams go to the main menu while under three dogs and to the
        // team menu from three on.
        if (teamData.type == Type.DEMO) return null;
        else if (teamData.dogDatas.size < 3) return ScreenList.MAIN_MENU;
        else return ScreenList.TEAM_MENU;
    }

    /**
     * Pressing a box shows its outline in white. When the press ends, the outline stays only on
     * the selected box and turns light gray.
     */
    private static class HighlightDogButtonAction extends ButtonAction {
        private HireDogScreen screen;
        private int index;
        private NestedSprite ns;

        public HighlightDogButtonAction(HireDogScreen screen, int index, NestedSprite dogBoxNS) {
            this.screen = screen;
            this.index = index;
            this.ns = dogBoxNS;
        }

        @Override
        public void act() {
            screen.pickDog(index);
        }

        @Override
        public void down(boolean b) {
            ns.setSpriteVisible(2, b || screen.selectedIndex == index);
            ns.getSprite(2).setColor(b ? Color.WHITE : Color.LIGHT_GRAY);
        }
    }

    private static class HireButtonAction extends ButtonAction {
        private HireDogScreen screen;
        private World world;

        public HireButtonAction(HireDogScreen screen, World world) {
            this.screen = screen;
            this.world = world;
        }

        @Override
        public void act() {
            // Fetches the roster again by selectedIndex, so the roster must still be in the order
            // it had when initialize built the boxes.
            createHireOverlay(world, RosterUtils.getRoster().get(screen.selectedIndex).data, screen,
                    screen.demoMode);
        }
    }

    private static class SaveButtonAction extends ButtonAction {
        private HireDogScreen screen;

        public SaveButtonAction(HireDogScreen screen) {
            this.screen = screen;
        }

        @Override
        public void act() {
            TeamData teamData = TeamDataManager.getTeamData();
            // No funds check happens here; affordability was checked when pickDog chose between
            // the Hire button and the "Can't afford" text.
            teamData.money -= screen.hireCost;
            TeamDataManager.addDogToTeamData(RosterUtils.hireDog(screen.selectedIndex));
            // Every screen is disposed before the next one is shown. A team still under three dogs
            // gets a fresh hire screen, a demo team goes to DEMO, and others go to TEAM_MENU. For
            // example, hiring the third dog on a normal team leads to TEAM_MENU.
            ScreenManager.getInstance().disposeAllScreens();
            if (teamData.dogDatas.size < 3) {
                ScreenManager.getInstance().show(ScreenList.HIRE);
            }
            else if (teamData.type == Type.DEMO) {
                ScreenManager.getInstance().show(ScreenList.DEMO);
            }
            else {
                ScreenManager.getInstance().show(ScreenList.TEAM_MENU);
            }
        }
    }

    /**
     * A true flag shows page two, enabling its Okay button and sliders and disabling page one's
     * buttons. A false flag reverses all of that.
     */
    private static class HarnessButtonAction extends ButtonAction {
        private NestedSprite ns;
        private boolean toHarnessScreen;
        private Array<Button> buttons1;
        private Array<Button> buttons2;
        private Array<Slider> sliders2;

        public HarnessButtonAction(NestedSprite ns, boolean toHarnessScreen, Array<Button> buttons1,
                                   Array<Button> buttons2, Array<Slider> sliders2) {
            this.ns = ns;
            this.toHarnessScreen = toHarnessScreen;
            this.buttons1 = buttons1;
            this.buttons2 = buttons2;
            this.sliders2 = sliders2;
        }

        @Override
        public void act() {
            ns.setSpriteVisible(2, !toHarnessScreen);
            ns.setSpriteVisible(3, toHarnessScreen);
            for (Button b : buttons1) {
                b.enabled = !toHarnessScreen;
            }
            for (Button b : buttons2) {
                b.enabled = toHarnessScreen;
            }
            for (Slider s : sliders2) {
                s.enabled = toHarnessScreen;
            }
        }
    }

    private static class NameDogButtonAction extends ButtonAction {
        private DogData dogData;
        private Text nameText;

        public NameDogButtonAction(DogData dogData, Text nameText) {
            this.dogData = dogData;
            this.nameText = nameText;
        }

        @Override
        public void act() {
            // Opens the libGDX text prompt, prefilled with the current name and with an empty
            // hint, and reports the result to the listener.
            DogNameInputListener d = new DogNameInputListener(dogData, nameText);
            Gdx.input.getTextInput(d, "Dog Name", dogData.name, "");
        }
    }

    private static class DogNameInputListener implements Input.TextInputListener {
        private DogData dogData;
        private Text nameText;

        public DogNameInputListener(DogData dogData, Text nameText) {
            this.dogData = dogData;
            this.nameText = nameText;
        }

        @Override
        public void input(String text) {
            // The name is stored exactly as typed. It edits the same DogData that SaveButtonAction
            // later adds to the team.
            dogData.name = text;
            nameText.setString(dogData.name + " has joined your team!");
        }

        @Override
        public void canceled(){}
    }

    private static class HueSliderAction extends SliderAction {
        private Harness harness;
        private Text text;

        public HueSliderAction(Harness harness, Text text) {
            this.harness = harness;
            this.text = text;
        }

        @Override
        public void setValue(float value) {
            // Maps the 0-1 slider position back to a hue in 0-360, the inverse of the division by
            // 360 used for the slider's start. A position of 0.5 shows "hue: 180".
            harness.hsv[0] = Range.toRange(value, 0, 360);
            text.setString("hue: " + Math.round(harness.hsv[0]));
        }
    }

    private static class SatSliderAction extends SliderAction {
        private Harness harness;
        private Text text;

        public SatSliderAction(Harness harness, Text text) {
            this.harness = harness;
            this.text = text;
        }

        @Override
        public void setValue(float value) {
            harness.hsv[1] = Range.toRange(value, 0, 1);
            // Stored in 0-1 and shown as a percentage, so 0.42 shows "saturation: 42".
            text.setString("saturation: " + Math.round(harness.hsv[1] * 100));
        }
    }

    private static class ValSliderAction extends SliderAction {
        private Harness harness;
        private Text text;

        public ValSliderAction(Harness harness, Text text) {
            this.harness = harness;
            this.text = text;
        }

        @Override
        public void setValue(float value) {
            harness.hsv[2] = Range.toRange(value, 0, 1);
            // Like saturation, 0-1 is shown as a percentage, so a value of 1 shows "value: 100".
            text.setString("value: " + Math.round(harness.hsv[2] * 100));
        }
    }
}
