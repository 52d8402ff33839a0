/*
 * Builds a screen for arranging a sled team: an upper row of slots sized to the league's largest
 * team, a lower row for resting dogs, and one dog figure with a stats card per dog. The team's
 * activeDogLineup maps each lineup position to a dog index, and repositionAll turns that lineup
 * into slot assignments and visibility. Dragging a dog onto a slot fires DogSortDragDropAction,
 * which reads every slot back into the lineup, redraws and saves. Per-dog arrays are indexed by
 * position in dogDatas, and per-slot arrays by slot index (upper row first). The scroll buttons
 * move the lower row's window over the lineup.
 */
package com.df.dogsledsaga.screens;

import com.badlogic.gdx.utils.Align;
import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.ParentPosition;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.DogBody;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.c.dogs.Harness;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.c.ui.Button;
import com.df.dogsledsaga.c.ui.DragDropEntry;
import com.df.dogsledsaga.c.ui.DragDropSlot;
import com.df.dogsledsaga.controllers.UIController;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.display.buttons.TextButtonDisplay;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.enums.Font;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.enums.dogfields.dynamics.HappinessLevel;
import com.df.dogsledsaga.enums.dogfields.race.DogDuty;
import com.df.dogsledsaga.enums.states.DogBodyState;
import com.df.dogsledsaga.factories.menu.MenuStructureFactory;
import com.df.dogsledsaga.factories.ui.ButtonFactory;
import com.df.dogsledsaga.factories.ui.TextFactory;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.menu.data.MenuStructure;
import com.df.dogsledsaga.screens.abstracts.AbstractMenuScreen;
import com.df.dogsledsaga.screens.utils.ScreenSelectionUtils;
import com.df.dogsledsaga.systems.DogDisplaySystem;
import com.df.dogsledsaga.systems.ParentPositionSystem;
import com.df.dogsledsaga.systems.renderers.SpriteRenderSystem;
import com.df.dogsledsaga.uiactions.ButtonAction;
import com.df.dogsledsaga.uiactions.DragDropAction;
import com.df.dogsledsaga.uiactions.DragDropGrabAction;
import com.df.dogsledsaga.uiactions.DragDropHoverAction;
import com.df.dogsledsaga.utils.ColorUtils;
import com.df.dogsledsaga.utils.DogDataUtils;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.Range;
import com.df.dogsledsaga.utils.RoundUtils;

public class TeamManagementScreen extends AbstractMenuScreen {
    /**
     * Slot size and spacing in screen units; each slot column advances boxW + boxGap = 78 units.
     */
    private static final float boxW = 71;
    private static final float boxH = 88;
    private static final float boxGap = 7;

    private TeamData teamData;
    /**
     * Per dog, three pages of three stat lines; the stats card shows the page selected by
     * textSwitcherIndex.
     */
    private Array<String[][]> dataStringsArray;
    private Array<Text[]> textsArray;
    /**
     * Page shown on every card, shared by all dogs so one click flips them all together; cycles 0,
     * 1, 2.
     */
    private int textSwitcherIndex = 0;
    /**
     * One row of three page-indicator dots per dog; the dot for the current page is white.
     */
    private Array<NestedSprite> switchersArray;
    private Array<Position> ddsPositions;
    private Array<DragDropSlot> ddSlots;
    private Array<NestedSprite> ddsNSprites;
    private Array<ParentPosition> textParentPositions;
    private Array<Display> dogDisplays;
    private Array<Display> textDisplays;
    private Array<DragDropEntry> ddEntries;
    private int topRowCount;
    private int bottomRowCount;
    /**
     * Lineup position shown in the first lower slot; the scroll buttons move it, and it never
     * drops below topRowCount.
     */
    private int bottomRowStartIdx;
    private int dogCount;

    @Override protected void addSystems() {
        world.setSystem(new DogDisplaySystem());
        world.setSystem(new ParentPositionSystem());
    }

    @Override protected void initialize() {
        super.initialize();

        teamData = TeamDataManager.getTeamData();
        
        int leagueTeamSize = teamData.currentLeague.getHiTeamSize();
        // Paging appears only when more than five dogs exceed the league size; for example, 13
        // dogs with a league size of 6 leaves 7 extras, so the lower row is capped at four slots
        // with scroll buttons on either side.
        final boolean needsButtons = teamData.dogDatas.size - leagueTeamSize > 5;
        // Without paging, every extra dog gets its own lower slot; for example, 11 dogs with a
        // league size of 6 gives 6 + 5 = 11 slots.
        int slotCount = leagueTeamSize + (needsButtons ? 4 : teamData.dogDatas.size - leagueTeamSize);

        dogCount = teamData.dogDatas.size;
        topRowCount = leagueTeamSize;
        bottomRowCount = slotCount - topRowCount;
        bottomRowStartIdx = leagueTeamSize;

        ddSlots = new Array<>(slotCount);
        ddsPositions = new Array<>(slotCount);
        ddsNSprites = new Array<>(slotCount);
        ddEntries = new Array<>(dogCount);
        dogDisplays = new Array<>(dogCount);
        textDisplays = new Array<>(dogCount);
        textParentPositions = new Array<>(dogCount);
        dataStringsArray = new Array<>(dogCount);
        textsArray = new Array<>(dogCount);
        switchersArray = new Array<>(dogCount);

        float topRowY = 133;
        float bottomRowY = 33;

        // Add row labels
        ((Text)TextFactory.createText(world, "A\nc\nt\ni\nv\ne", 19, topRowY + 14, Color.WHITE, Font.TEMPESTA, Align.center).getComponent(Display.class).displayable).setOutline(true);
        ((Text)TextFactory.createText(world, "R\ne\ns\nt\ni\nn\ng", 19, bottomRowY + 8, Color.WHITE, Font.TEMPESTA, Align.center).getComponent(Display.class).displayable).setOutline(true);

        // Add extra info text
        TextFactory.createText(world, "Click dogs for menu    Drag and drop to assign position", 213, topRowY + 88 + 3, CommonColor.MENU_LIGHT_ENTITY.get(), Font.TEMPESTA, Align.center);

        // Loop index i becomes the dog id, so the DragDropEntry id, ddEntries, dogDisplays,
        // textDisplays, textParentPositions and the stats arrays filled inside createDogText all
        // share the dogDatas order.
        for (int i = 0; i < teamData.dogDatas.size; i++) {
            Entity dogDisplayEntity = createDogDisplay(world, teamData.dogDatas.get(i), i);
            Entity dogTextEntity = createDogText(world, teamData.dogDatas.get(i), this, dataStringsArray, textsArray, switchersArray);

            ddEntries.add(dogDisplayEntity.getComponent(DragDropEntry.class));
            dogDisplays.add(dogDisplayEntity.getComponent(Display.class));
            textDisplays.add(dogTextEntity.getComponent(Display.class));
            textParentPositions.add(dogTextEntity.getComponent(ParentPosition.class));
        }

        //create slots
        for (int i = 0; i < topRowCount; i++) {
            // Slots start at x = 28 and step 78 units, so slot 2 sits at 28 + 2 * 78 = 184.
            float x = 28 + i * (boxW + boxGap);
            Entity slotEntity = createSlot(world, i, x, topRowY, false, false);
            DragDropSlot dragDropSlot = slotEntity.getComponent(DragDropSlot.class);
            ddsNSprites.add((NestedSprite)slotEntity.getComponent(Display.class).displayable);
            Position slotPosition = slotEntity.getComponent(Position.class);
            ddsPositions.add(slotPosition);
            ddSlots.add(dragDropSlot);
            // The duty tag is centred on the slot and placed 10 units below the row's y.
            createDutyTag(world, DogDuty.getByLinePos(i, leagueTeamSize), x + boxW/2, topRowY - 10);
        }

        int l = bottomRowCount;
        for (int i = 0; i < l; i++) {
            // With paging, the lower row shifts 42.5 units right to leave room for the left scroll
            // button at x = 28.
            float x = 28 + i * (boxW+boxGap) + (needsButtons ? 42.5f : 0);
            // Lower slots get indices leagueTeamSize + i, continuing after the upper row, so each
            // slot's index equals its position in ddSlots and ddsNSprites, which the hover action
            // relies on.
            Entity slotEntity = createSlot(world, i + leagueTeamSize, x, bottomRowY, true, i == l-1);
            DragDropSlot dragDropSlot = slotEntity.getComponent(DragDropSlot.class);
            ddsNSprites.add((NestedSprite)slotEntity.getComponent(Display.class).displayable);
            Position slotPosition = slotEntity.getComponent(Position.class);
            ddsPositions.add(slotPosition);
            ddSlots.add(dragDropSlot);
        }

        // Runs only after every dog and slot array is filled, because it indexes into all of them.
        repositionAll();

        if (needsButtons) {
            // The two scroll buttons sit at each end of the lower row, at x = 28 and x = 382.5.
            ButtonFactory.createCustomButton(world, createScrollButton(true), new ScrollButtonAction(this, true), 28, bottomRowY);
            ButtonFactory.createCustomButton(world, createScrollButton(false), new ScrollButtonAction(this, false), 382.5f, bottomRowY);
        }

        // Add button functionality
        uiController.setDragDropAction(new DogSortDragDropAction(this));
        // The grab and hover actions receive the shared arrays, not copies of their contents, so
        // they see the same displays and slot sprites that initialize filled.
        uiController.setDragDropGrabAction(new DogSortDragDropGrabAction(world, dogDisplays));
        uiController.setDragDropHoverAction(new DogSortDragDropHoverAction(ddsNSprites));



        // Add "hire dog" button
        ButtonFactory.createButton(world, "Hire New Dog", new ButtonAction() {
            @Override public void act() { ScreenManager.getInstance().show(ScreenList.HIRE); }
        }, 338, 6 + 6);
    }

///// DOG CREATION ///// 

    private static Entity createDogText(World world, final DogData dogData, final TeamManagementScreen screen,
                                        Array<String[][]> dataStringsArray, Array<Text[]> textsArray, Array<NestedSprite> switchersArray) {
        Entity e = world.createEntity();

        // The name is drawn in the harness hue and saturation with a fixed brightness of 0.85, so
        // it matches the dog's harness colour.
        Text nameText = new Text(dogData.name, Font.WESTA, true);
        nameText.setAlignment(Align.center);
        nameText.setVAlignment(Text.VAlignment.CENTER);
        nameText.setColor(ColorUtils.HSVtoRGB(dogData.harnessHSV[0], dogData.harnessHSV[1], 0.85f));
        nameText.setOutlineColor(CommonColor.MENU_DARK_ENTITY.get());
        int nameCuttoffIdx = dogData.name.length();
        // Drops one character at a time and appends an ellipsis until the name fits within boxW -
        // 4 = 67 units of the slot.
        while (nameText.getWidth() > boxW-4) {
            nameCuttoffIdx--;
            nameText.setString(dogData.name.substring(0, nameCuttoffIdx) + "\u2026");
        }

        // Three pages of three lines each; SwitchTextsButtonAction copies one whole page into the
        // three Text objects.
        String[][] dataStrings = new String[][] {
                {   "Specialty: " + dogData.specialty.toString() + (dogData.specialtyLvl > 1 ? " " + dogData.specialtyLvl : ""),
                        "History: " + DogDataUtils.getRecentConsecString(dogData.dutyHistory),
                        "Personality: " + dogData.personality.toString(),
                },{
                        dogData.skillType.getPresentableName(),
                        dogData.faultType.getPresentableName(),
                        "Fav: " + dogData.favThing.getShortName(dogData.favThingSubData),
                },{
                        "Happiness: " + HappinessLevel.getHappinessLevel(dogData.happiness).toString(),
                        "Skl Lvl: " + RoundUtils.roundToNearest(dogData.skillLevel, 0.5f, RoundUtils.RoundType.FLOOR),
                        "Fame Lvl: " + DogDataUtils.getFameLevel(dogData.fame),
                },
        };
        // The cards start on page 0.
        Text[] texts = new Text[] {
                new Text(dataStrings[0][0], Font.TEMPESTA, Align.center),
                new Text(dataStrings[0][1], Font.TEMPESTA, Align.center),
                new Text(dataStrings[0][2], Font.TEMPESTA, Align.center),
        };

        NestedSprite switcher = new NestedSprite();
        // Three 2 by 2 dots spaced 3 units apart; the one matching the shared page index starts
        // white.
        for (int i = 0; i < 3; i++)
            switcher.addSprite(new Quad(2, 2, i == screen.textSwitcherIndex ? Color.WHITE : Color.GRAY), i*3, 0);

        // These adds happen once per dog, in the same order as the caller's loop, so index i in
        // each array belongs to dog i.
        dataStringsArray.add(dataStrings);
        textsArray.add(texts);
        switchersArray.add(switcher);

        NestedSprite ns = new NestedSprite();
        // Card layout from the slot bottom: name near the top at 78, stat lines at 30, 22 and 14,
        // and the dots at 8, centred across boxW.
        ns.addSprite(nameText, boxW/2, 88 - 10);
        ns.addSprite(texts[0], boxW/2, 30);
        ns.addSprite(texts[1], boxW/2, 22);
        ns.addSprite(texts[2], boxW/2, 14);
        ns.addSprite(switcher, (boxW - switcher.getWidth())/2, 8);
        Display display = new Display(ns);
        display.z = ZList.UI_C;
        e.addComponent(display);

        Position position = e.createComponent(Position.class);
        // The Position set here is driven by ParentPosition; repositionAll points it at a slot's
        // Position so the card follows that slot.
        e.addComponent(new ParentPosition());

        // Only the lower 36 units of the card (88 - 52) react to clicks, which covers the stat
        // lines and dots, not the name.
        ButtonFactory.attachButtonFunctionality(e, boxW, 88-52, position, new SwitchTextsButtonAction(screen, texts));

        e.addToWorld();
        return e;
    }

    private static Entity createDogDisplay(World world, DogData dogData, int dogId) {

        Entity e = world.createEntity();
        e.addComponent(dogData);

        DogBody dogBody = new DogBody(dogData.breed.getInternalName());
        e.addComponent(dogBody);
        DogHead dogHead = new DogHead(dogData.breed);
        e.addComponent(dogHead);
        Harness harness = new Harness(dogData.breed);
        // The harness shares the DogData's HSV array rather than a copy, so both see the same
        // values.
        harness.hsv = dogData.harnessHSV;
        harness.currentHarness.setColor(ColorUtils.harnessTranslate(harness.hsv));
        e.addComponent(harness);

        NestedSprite outline = new NestedSprite();
        Color outlineColor = CommonColor.MENU_DARK_TRANSP_ENTITY.get();
        // The hover outline is four 2-unit bars framing 0.75 of the body width plus 2 and the body
        // height plus 2.
        outline.addSprite(new Quad(dogBody.display.getWidth() * 0.75f + 2, 2, outlineColor));
        outline.addSprite(new Quad(2, dogBody.display.getHeight() + 2, outlineColor));
        outline.addSprite(new Quad(dogBody.display.getWidth() * 0.75f + 2, 2, outlineColor), 0, dogBody.display.getHeight());
        outline.addSprite(new Quad(2, dogBody.display.getHeight() + 2, outlineColor), dogBody.display.getWidth() * 0.75f, 0);
        NestedSprite ns = new NestedSprite();
        ns.setOrigin(0, 0);
        // The outline is centred on the body width and dropped 1 unit; added first, it is child 0,
        // which the grab action and DogManageButtonAction toggle.
        ns.addSprite(outline, (dogBody.display.getWidth() - outline.getWidth())/2, -1);
        ns.setSpriteVisible(0, false);
        ns.addSprite(dogBody.display);
        ns.addSprite(harness.display);
        ns.addSprite(dogHead.display);
        Display display = new Display(ns);
        display.z = ZList.UI_C;
        e.addComponent(display);

        Position position = e.createComponent(Position.class);

        RaceDog dog = new RaceDog();
        dog.nestedSprite = ns;
        e.addComponent(dog);

        DogDisplaySystem.setBodyState(DogBodyState.SITTING, dogBody, harness);
        // The random start frame and time offsets keep the sitting dogs from animating in
        // lockstep.
        int startFrame = Rand.intRange(1);
        dogBody.currentAnimatedSprite.setCurrentFrame(startFrame);
        dogBody.currentAnimatedSprite.advanceTime(Rand.range(1f));
        dogBody.tailAnimatedSprite.advanceTime(Rand.range(1f));

        // The entry id is the dog's index in dogDatas; the drop action writes it into the lineup,
        // and the grab action uses it to find the dog's Display.
        DragDropEntry dde = new DragDropEntry(ns, dogId);
        e.addComponent(dde);

        Button button = new Button();
        button.rectangle.x = position.x - button.xPad;
        button.rectangle.y = position.y - button.yPad;
        button.rectangle.width = ns.getWidth() + button.xPad*2;
        button.rectangle.height = ns.getHeight() + button.yPad*2;
        button.action = new DogManageButtonAction(dogId, dog.nestedSprite, dde);
        e.addComponent(button);

        e.addToWorld();
        return e;
    }

    private static Entity createSlot(World world, int index, float x, float y, boolean lower, boolean last) {
        Entity e = world.createEntity();

        Position pos = e.createComponent(Position.class);
        pos.set(x, y);

        NestedSprite ns = new NestedSprite();

        // Lower slots other than the last are widened by the gap so the lower row's backgrounds
        // meet; upper slots and the last lower slot stay boxW wide.
        Quad box = new Quad(boxW + (lower && !last ? boxGap : 0), boxH, CommonColor.MENU_TRANSP_ENTITY.get());
        ns.addSprite(box);

        NestedSprite outline = new NestedSprite();
        Color color = Color.WHITE;
        float padW = 2;
        outline.addSprite(new Quad(boxW, padW, color));
        outline.addSprite(new Quad(padW, boxH, color));
        // The white outline is child 1 of the slot sprite and starts hidden; the hover action
        // shows it only on the slot under the dragged dog.
        outline.addSprite(new Quad(boxW, padW, color), 0, boxH - padW);
        outline.addSprite(new Quad(padW, boxH, color), boxW - padW, 0);
        ns.addSprite(outline);
        ns.setSpriteVisible(1, false);

        Display display = new Display(ns);
        display.z = ZList.UI_B;
        e.addComponent(display);

        // The slot's anchor point is its horizontal centre, 56 units above its bottom (88 - 32).
        DragDropSlot slot = new DragDropSlot(pos.x + boxW/2, pos.y + 88 - 32, index);
        e.addComponent(slot);

        e.addToWorld();
        return e;
    }

    private static TextButtonDisplay createScrollButton(boolean left) {
        return new TextButtonDisplay(left ? "<" : ">", Font.RONDA, 32, boxH);
    }

    private static Entity createDutyTag(World world, DogDuty duty, float centerX, float y) {
        Entity e = world.createEntity();

        NestedSprite ns = new NestedSprite();

        // The tag is 45 by 15 units, a grey frame around an inner fill inset by 2 on each side,
        // with the duty name centred.
        Quad bg = new Quad(boxW-26, 15, new Color(0.7f, 0.7f, 0.7f, 1f));
        ns.addSprite(bg);
        Quad inner = new Quad(bg.getWidth() - 4, bg.getHeight() - 4, CommonColor.MENU_ENTITY.get());
        ns.addSprite(inner, 2, 2);
        Text text = new Text(duty.toString(), Font.TEMPESTA, Align.center);
        text.setVAlignment(Text.VAlignment.CENTER);
        ns.addSprite(text, bg.getWidth()/2, bg.getHeight()/2);

        Display display = new Display(ns);
        display.z = ZList.UI_B;
        e.addComponent(display);

        Position position = e.createComponent(Position.class);
        position.set(centerX - ns.getWidth()/2, y);

        e.addToWorld();
        return e;
    }

///// LOGICS ///// 

    private void repositionAll() {
        // Upper-row slots map straight to lineup positions 0 to topRowCount - 1; lower slots show
        // a window of bottomRowCount positions starting at bottomRowStartIdx. Dogs outside both
        // are hidden and their entries made inactive.
        for (int i = 0; i < teamData.activeDogLineup.size; i++) {
            int idx = teamData.activeDogLineup.get(i);
            boolean bottomRow = Range.check(i, bottomRowStartIdx, (bottomRowStartIdx + bottomRowCount) - 1);
            if (i < topRowCount || bottomRow) {
                // Maps a lineup position in the window to its slot; with topRowCount 6 and
                // bottomRowStartIdx 8, position 9 goes to slot 9 - 8 + 6 = 7.
                int slotIdx = bottomRow ? i - bottomRowStartIdx + topRowCount : i;
                DragDropEntry entry = ddEntries.get(idx);
                UIController.setDragDropSlotEntry(ddSlots.get(slotIdx), entry);
                entry.active = true;
                dogDisplays.get(idx).visible = true;
                textDisplays.get(idx).visible = true;
                // Pointing the card's ParentPosition at the slot's Position moves the stats card
                // under the dog placed in that slot.
                textParentPositions.get(idx).position = ddsPositions.get(slotIdx);
            } else {
                dogDisplays.get(idx).visible = false;
                textDisplays.get(idx).visible = false;
                ddEntries.get(idx).active = false;
            }
        }
    }

///// ACTIONS ///// 

    private static class DogSortDragDropAction implements DragDropAction {
        private TeamManagementScreen screen;

        public DogSortDragDropAction(TeamManagementScreen screen) {
            this.screen = screen;
        }

        /**
         * Runs after a drop. It rebuilds the lineup from what every slot now holds, then redraws
         * from that lineup, so the slots must already hold the swapped entries when this runs.
         */
        @Override public void act() {

            for (int i = 0; i < screen.ddSlots.size; i++) {
                // Hides the hover outline on every slot now that the drag has ended.
                screen.ddsNSprites.get(i).setSpriteVisible(1, false);
                // Reverses repositionAll's mapping: upper slot i is lineup position i, and lower
                // slots are shifted by the scroll offset; with topRowCount 6 and bottomRowStartIdx
                // 8, slot 7 becomes position 9.
                int lineIdx = i + ( i < screen.topRowCount ? 0 : screen.bottomRowStartIdx - screen.topRowCount);
                int dogIdx = screen.ddSlots.get(i).entry.id;
                screen.teamData.activeDogLineup.set(lineIdx, dogIdx);
            }
            for (int i = 0; i < screen.dogDisplays.size; i++)
                screen.dogDisplays.get(i).z = ZList.UI_C;
            screen.repositionAll();
            screen.world.getSystem(SpriteRenderSystem.class).resortZ();
            // Saves the new lineup.
            TeamDataManager.saveTeamData();
        }
    }

    private static class DogSortDragDropGrabAction implements DragDropGrabAction {
        private Array<Display> dogDisplays;
        private World world;

        public DogSortDragDropGrabAction(World world, Array<Display> dogDisplays) {
            this.world = world;
            this.dogDisplays = dogDisplays;
        }

        @Override public void grab(DragDropEntry entry) {
            // Lifts the dragged dog to a higher layer so it draws above the other dogs and slots,
            // and hides its hover outline (child 0) while it is carried.
            dogDisplays.get(entry.id).z = ZList.UI_F;
            ((NestedSprite)dogDisplays.get(entry.id).displayable).setSpriteVisible(0, false);
            world.getSystem(SpriteRenderSystem.class).resortZ();
        }
    }

    private static class DogSortDragDropHoverAction implements DragDropHoverAction {
        private Array<NestedSprite> ddNSprites;

        public DogSortDragDropHoverAction(Array<NestedSprite> ddNSprites) {
            this.ddNSprites = ddNSprites;
        }

        @Override public void act(DragDropSlot slot, DragDropEntry dragDropEntry) {
            for (int i = 0; i < ddNSprites.size; i++) {
                // Only the slot whose index matches the hovered slot shows its outline; every
                // other slot is hidden in the same pass.
                ddNSprites.get(i).setSpriteVisible(1, i == slot.index);
            }
        }
    }

    private static class ScrollButtonAction extends ButtonAction {
        private TeamManagementScreen screen;
        private boolean left;

        public ScrollButtonAction(TeamManagementScreen teamManagementScreen, boolean left) {
            this.screen = teamManagementScreen;
            this.left = left;
        }

        @Override public void act() {
            // Left stops once the window starts right after the upper row. Right moves only while
            // start + 3 < dogCount - 1; with 13 dogs the start goes up to 9, so the four slots
            // reach lineup position 12.
            if (left && screen.bottomRowStartIdx > screen.topRowCount) {
                screen.bottomRowStartIdx--;
                screen.repositionAll();
            } else if (!left && screen.bottomRowStartIdx + 3 < screen.dogCount - 1){
                screen.bottomRowStartIdx++;
                screen.repositionAll();
            }
        }
    }

    private static class DogManageButtonAction extends ButtonAction {
        private final DragDropEntry dragDrop;
        private int dogId;
        private NestedSprite dogDisplay;
        private boolean down;
        private boolean hover;

        public DogManageButtonAction(int dogId, NestedSprite dogDisplay, DragDropEntry dde) {
            this.dogId = dogId;
            this.dogDisplay = dogDisplay;
            this.dragDrop = dde;
        }

        @Override public void act() {
            // The dog is looked up by index at click time, so the menu is built from the current
            // DogData at that index.
            DogData dogData = TeamDataManager.getTeamData().dogDatas.get(dogId);
            MenuStructure menuStructure = MenuStructureFactory.createDogMenuStructure(dogData);

            MenuScreen.showMenu(menuStructure);
        }
        
        @Override public void down(boolean isDown) {
            down = isDown;
            updateOutline();
        }
        @Override public void hover(boolean isHover) {
            hover = isHover;
            updateOutline();
        }

        private void updateOutline() {
            // The outline shows while the dog is hovered or pressed, but not while its entry is
            // lifted for dragging; it is white when pressed and light otherwise.
            dogDisplay.setSpriteVisible(0, !dragDrop.lifted && (down || hover));
            dogDisplay.getSprite(0).setColor(down ? Color.WHITE : CommonColor.MENU_LIGHT_ENTITY.get());
        }
    }

    private static class SwitchTextsButtonAction extends ButtonAction {
        private TeamManagementScreen screen;
        private Text[] texts;
        private boolean down;
        private boolean hover;

        public SwitchTextsButtonAction(TeamManagementScreen screen, Text[] texts) {
            this.screen = screen;
            this.texts = texts;
        }

        @Override public void act() {
            // Moves every card to the next page in one step, then copies that page's three strings
            // into each dog's texts and recolours its dots.
            screen.textSwitcherIndex = (screen.textSwitcherIndex + 1) % 3;
            for (int i = 0; i < screen.textsArray.size; i++) {
                Text[] texts = screen.textsArray.get(i);
                String[] strings = screen.dataStringsArray.get(i)[screen.textSwitcherIndex];
                NestedSprite switcher = screen.switchersArray.get(i);
                for (int j = 0; j < texts.length; j++)
                    texts[j].setString(strings[j]);
                for (int j = 0; j < switcher.getChildCount(); j++)
                    switcher.getSprite(j).setColor(j == screen.textSwitcherIndex ? Color.WHITE : Color.GRAY);
            }
        }
        
        @Override public void down(boolean isDown) {
            down = isDown;
            updateOutline();
        }
        @Override public void hover(boolean isHover) {
            hover = isHover;
            updateOutline();
        }

        /**
         * Only this dog's own text lines get the press or hover outline, while the page switch
         * above affects every card.
         */
        private void updateOutline() {
            for (Text text : texts) {
                text.setOutline(down || hover);
                text.setOutlineColor(down ? Color.LIGHT_GRAY : CommonColor.MENU_DARK_ENTITY.get());
            }
        }
    }

    @Override public ScreenList getBackButtonDestination() {
        // Demo teams go back to whatever screen came before race selection; other teams return to
        // race selection itself.
        if (TeamDataManager.getTeamData().type == TeamData.Type.DEMO) return ScreenSelectionUtils.getScreenBeforeChooseRace();
        else return ScreenList.CHOOSE_RACE;
    }
}
