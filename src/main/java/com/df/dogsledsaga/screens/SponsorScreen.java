/*
 * Builds a sponsor grid of four upgrade types by four levels. In read-only mode it is a chart
 * naming the dogs that hold each type's top level. Otherwise it is an editor where the dog at
 * editDogIdx claims levels with points equal to its fame level. The static editDogIdx and
 * readOnlyMode are read during initialize, so they must be set before the screen is shown. In edit
 * mode initialize empties the dog's upgrades, reads team-wide maxima and creates one Checkbox
 * entity per cell. CheckButtonAction toggles a box, moves its level's points in or out of ptsAvail
 * and calls updateCheckboxes to reclassify the other boxes, and ConfirmButtonAction turns checked
 * boxes into upgrades, saves and leaves.
 */
package com.df.dogsledsaga.screens;

import com.badlogic.gdx.utils.Align;
import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.enums.Font;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.enums.Upgrade;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.factories.ui.ButtonFactory;
import com.df.dogsledsaga.factories.ui.QuadFactory;
import com.df.dogsledsaga.factories.ui.TextFactory;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.screens.abstracts.AbstractMenuScreen;
import com.df.dogsledsaga.screens.utils.ScreenSelectionUtils;
import com.df.dogsledsaga.uiactions.ButtonAction;
import com.df.dogsledsaga.utils.SaveUtils;

import java.util.EnumMap;

public class SponsorScreen extends AbstractMenuScreen {
    /**
     * Index into teamData.dogDatas of the edited dog; initialize reads it for fameLvl even in
     * read-only mode.
     */
    public static int editDogIdx;
    public static boolean readOnlyMode;

    private TeamData teamData;
    private int fameLvl;
    /**
     * Highest level per upgrade type, looked up by type when classifying cells; filled only after
     * the edited dog's upgrades are emptied.
     */
    private EnumMap<Upgrade.UpgradeType, Integer> maxUpgrades;
    /**
     * Indexed [type ordinal][level - 1]; stays null in read-only mode, so updateCheckboxes and
     * ConfirmButtonAction only work in edit mode.
     */
    private Checkbox[][] checkboxes;
    /**
     * Starts at fameLvl; checking a box subtracts its level and unchecking adds it back, so it
     * never exceeds fameLvl and never drops below zero.
     */
    private int ptsAvail;



    @Override protected void addSystems() {}

    @Override
    protected void initialize() {
        super.initialize();

        // Setup member data.
        teamData = TeamDataManager.getTeamData();
        if(!readOnlyMode) {
            // This runs before maxUpgrades is read, and ConfirmButtonAction later appends the new
            // choices to this fresh list.
            teamData.dogDatas.get(editDogIdx).upgrades = new Array<>(2);
            // ^^^ Force-delete existing upgrades of the edited dog.
        }
        maxUpgrades = SaveUtils.getMaxUpgrades(teamData);
        fameLvl = SaveUtils.calculateFameLvl(teamData.dogDatas.get(editDogIdx).fame);
        // Each level costs its own number in points, so fameLvl 3 allows one level-3 box, or a
        // level-1 and a level-2 box.
        ptsAvail = fameLvl;

        // Create background sheet.
        QuadFactory.createQuad(
                world, CommonColor.MENU_TRANSP_ENTITY.get(), 24f, 45f, 378f, 146f, ZList.UI_B);

        // Create header text.
        Text headerText = (Text)TextFactory.createText(
                world, "Sponsors", 20f, 210f, Color.WHITE, Font.SUPERSCRIPT,
                Align.left).getComponent(Display.class).displayable;
        headerText.setScale(2f);
        headerText.setOutline(true);

        // Setup arrays for ease of creation.
        final int[] columnXs = new int[] { 72, 166, 260, 354 };
        // Index j holds level j + 1, so level 1 is the top row; the label loop draws each label 16
        // units below its row's y.
        final int[] rowYs = new int[] { 162, 133, 103, 74 };
        final int columnHeaderY = 175;
        final String[] headerStrings = new String[]{ "ROPE", "SLED", "FOODBAG", "FUNDING" };
        final String[][] labelStrings = new String[][]{
                new String[] { "Rope1", "Rope2", "Rope3", "Rope4" },
                new String[] { "Sled1", "Sled2", "Sled3", "Sled4" },
                new String[] { "Fits 7", "Fits 8", "Fits 10", "Fits 12" },
                new String[] { "$75 / wk", "$150 / wk", "$300 / wk", "$600 / wk" } };

        // Create column headings.
        for(int i = 0; i < 4; i++) {
            Text text = (Text)TextFactory.createText(
                    world, headerStrings[i], columnXs[i], columnHeaderY, Color.WHITE, Font.RONDA_BOLD,
                    Align.center).getComponent(Display.class).displayable;
            text.setOutline(true);
        }

        // Create row labels.
        for(int i = 0; i < columnXs.length; i++) {
            for(int j = 0; j < rowYs.length; j++) {
                TextFactory.createText(world, labelStrings[i][j], columnXs[i], rowYs[j] - 16,
                        CommonColor.MENU_LIGHT_TEXT.get(), Font.TEMPESTA, Align.center);
            }
        }

        if(!readOnlyMode) {
            // Create dog name subheader.
            DogData dogData = teamData.dogDatas.get(editDogIdx);
            String subheadString = dogData.name + " : Fame Lvl " + SaveUtils.calculateFameLvl(dogData.fame);
            Text dogText = (Text)TextFactory.createText(world, subheadString, 404f, 210f, Color.WHITE,
                    Font.WESTA, Align.right).getComponent(Display.class).displayable;
            dogText.setOutline(true);

            // Create checkboxes.
            checkboxes = new Checkbox[columnXs.length][rowYs.length];
            for(int i = 0; i < columnXs.length; i++) {
                for(int j = 0; j < rowYs.length; j++) {
                    // Create display entity for this checkbox.
                    checkboxes[i][j] = createCheckbox(
                            world, i, j + 1, columnXs[i], rowYs[j]);
                }
            }

            // Add confirm button.
            ButtonFactory.createButton(world, "Confirm", new ConfirmButtonAction(this), 362f, 14f);
        } else {
            for(DogData dogData : teamData.dogDatas) {
                for(Upgrade upgrade : dogData.upgrades) {
                    // Every dog whose level equals the type's maximum gets its name drawn in that
                    // type's column and level row, so equal holders share one cell; lower levels
                    // show no name.
                    if(upgrade.lvl == maxUpgrades.get(upgrade.type)) {
                        TextFactory.createText(world, dogData.name, columnXs[upgrade.type.ordinal()], rowYs[upgrade.lvl - 1],
                                Color.WHITE, Font.RONDA, Align.center);
                    }
                }
            }
        }
    }



    /**
     * Classifies one cell by comparing its level with the type's maximum and fameLvl. For example,
     * with a maximum of 2 and fameLvl 3, level 2 is OCCUPIED, level 3 is OPEN_ACTIVE, and levels 1
     * and 4 are INACTIVE. The entity gets a Display from the checkbox's NestedSprite and a
     * Position, is added to the world, and the Checkbox is returned for the grid.
     */
    private Checkbox createCheckbox(World world, int typeIdx, int lvlIdx, int x, int y) {
        Entity e = world.createEntity();
        boolean needsButton = false;

        // Create checkbox sprite for this entity.
        Checkbox checkbox = new SponsorScreen.Checkbox();
        checkbox.points = lvlIdx;

        Upgrade.UpgradeType type = Upgrade.UpgradeType.values()[typeIdx];

        // Disable display/buttons depending on situation.
        if(lvlIdx == maxUpgrades.get(type)) {
            checkbox.setState(SponsorScreen.CheckState.OCCUPIED);
        } else if(lvlIdx >= maxUpgrades.get(type) && lvlIdx <= fameLvl) {
            checkbox.setState(SponsorScreen.CheckState.OPEN_ACTIVE);
            needsButton = true;
        } else {
            checkbox.setState(SponsorScreen.CheckState.INACTIVE);
        }

        // Add display component with sprite.
        Display display = new Display(checkbox.ns);
        e.addComponent(display);

        // Add position component.
        Position position = e.createComponent(Position.class);
        position.set(x - 8, y - 8);

        // Attach button behaviour if applicable.
        if(needsButton) {
            // Only boxes that start OPEN_ACTIVE get a button. updateCheckboxes can only reopen
            // boxes that were open here, because ptsAvail never exceeds fameLvl.
            ButtonFactory.attachButtonFunctionality(
                    e, checkbox.ns, position, new CheckButtonAction(this, checkbox));
        }

        // Finish entity creation.
        e.addToWorld();

        return checkbox;
    }



    /* Refreshes the state of every unchecked checkbox against the points still available. */
    public void updateCheckboxes() {
        for(int i = 0; i < checkboxes.length; i++) {
            for(int j = 1; j <= checkboxes[0].length; j++) {
                Checkbox checkbox = checkboxes[i][j - 1];
                Upgrade.UpgradeType type = Upgrade.UpgradeType.values()[i];

                // Checked boxes keep their state, so the points already spent on them stay
                // accounted for.
                if(checkbox.state == SponsorScreen.CheckState.CHECKED_ACTIVE) {
                    continue;
                }

                // Same rule as createCheckbox, but checked against the remaining ptsAvail. With
                // fameLvl 3 and a checked level-3 box, ptsAvail is 0, so every other unchecked box
                // above the maximum turns INACTIVE until it is unchecked.
                if(j == maxUpgrades.get(type)) {
                    checkbox.setState(SponsorScreen.CheckState.OCCUPIED);
                } else if(j >= maxUpgrades.get(type) && j <= ptsAvail) {
                    if(checkbox.state != SponsorScreen.CheckState.CHECKED_ACTIVE) {
                        checkbox.setState(SponsorScreen.CheckState.OPEN_ACTIVE);
                    }
                } else {
                    checkbox.setState(SponsorScreen.CheckState.INACTIVE);
                }
            }
        }
    }



    @Override
    public ScreenList getBackButtonDestination() {
        // In edit mode no destination is given; leaving that mode goes through
        // ConfirmButtonAction, which writes the new upgrades and saves.
        return !SponsorScreen.readOnlyMode ? null : ScreenList.CHOOSE_RACE;
    }



    private static class ConfirmButtonAction extends ButtonAction {
        SponsorScreen screen;

        public ConfirmButtonAction(SponsorScreen screen) {
            this.screen = screen;
        }

        @Override
        public void act() {
            // This is the list emptied in initialize, so the saved upgrades are exactly the boxes
            // checked now.
            DogData dogData = screen.teamData.dogDatas.get(SponsorScreen.editDogIdx);

            for(int i = 0; i < screen.checkboxes.length; i++) {
                for(int j = 1; j <= screen.checkboxes[0].length; j++) {
                    Checkbox checkbox = screen.checkboxes[i][j - 1];
                    if(checkbox.state == SponsorScreen.CheckState.CHECKED_ACTIVE) {
                        // Column i maps back to the type ordinal and j is the level, mirroring the
                        // indexing in createCheckbox.
                        Upgrade upgrade = new Upgrade(Upgrade.UpgradeType.values()[i], j);
                        dogData.upgrades.add(upgrade);
                    }
                }
            }

            // The flag is cleared before saving, so the saved team data already shows this dog's
            // sponsor choice as done.
            dogData.sponsorUpdateQueued = false;
            TeamDataManager.saveTeamData();
            ScreenManager.getInstance().show(ScreenSelectionUtils.getScreenBeforeChooseRace(), true);
        }
    }



    private static class CheckButtonAction extends ButtonAction {
        private SponsorScreen screen;
        private Checkbox checkbox;



        public CheckButtonAction(SponsorScreen screen, Checkbox checkbox) {
            this.screen = screen;
            this.checkbox = checkbox;
        }

        @Override
        public void act() {
            // Only OPEN_ACTIVE and CHECKED_ACTIVE toggle; a buttoned box that updateCheckboxes
            // made INACTIVE ignores clicks.
            SponsorScreen.CheckState prevState = checkbox.state;

            // Handle change in state if necessary.
            // Check.
            if(checkbox.state == SponsorScreen.CheckState.OPEN_ACTIVE) {
                checkbox.setState(SponsorScreen.CheckState.CHECKED_ACTIVE);
                // Points move by the box's level, keeping ptsAvail equal to fameLvl minus the
                // levels of all checked boxes.
                screen.ptsAvail -= checkbox.points;
            }
            // Uncheck.
            else if(checkbox.state == SponsorScreen.CheckState.CHECKED_ACTIVE) {
                checkbox.setState(SponsorScreen.CheckState.OPEN_ACTIVE);
                screen.ptsAvail += checkbox.points;
            }

            // A refresh is needed only after a toggle, since that is the only time ptsAvail
            // changes.
            if(checkbox.state != prevState) {
                screen.updateCheckboxes();
            }
        }

        @Override
        public void down(boolean pressed) {
            super.down(pressed);

            // Tints the border sprite while pressed, and only for boxes that respond to clicks.
            if(checkbox.state == SponsorScreen.CheckState.OPEN_ACTIVE || checkbox.state == SponsorScreen.CheckState.CHECKED_ACTIVE) {
                checkbox.ns.getSprite(0).setColor(pressed ? Color.LIGHT_GRAY : CommonColor.MENU_LIGHT_ENTITY.get());
            }
        }
    }



    private enum CheckState {
        OPEN_ACTIVE,
        CHECKED_ACTIVE,
        INACTIVE,
        OCCUPIED
    }



    /**
     * One grid cell: a four-sprite NestedSprite, its current state and its point cost, which
     * equals its level.
     */
    private static class Checkbox {
        // Sprites: 0 border, 1 inner box, 2 checkmark shadow, 3 checkmark.
        public NestedSprite ns = new NestedSprite();
        private SponsorScreen.CheckState state;
        public int points;



        public Checkbox() {
            this.ns.addSprite(new Quad(12f, 12f, CommonColor.MENU_LIGHT_ENTITY.get()), 0f, 0f);
            this.ns.addSprite(new Quad(8f, 8f, CommonColor.MENU_DARK_ENTITY.get()), 2f, 2f);
            Sprite checkShadow = TextureAtlasManager.createSprite("checkmark");
            checkShadow.setColor(Color.BLACK);
            this.ns.addSprite(checkShadow, -2f, 0f);
            this.ns.addSprite(TextureAtlasManager.createSprite("checkmark"), -2f, 2f);

            // Default state; createCheckbox replaces it straight away with the state for the cell.
            this.setState(SponsorScreen.CheckState.OPEN_ACTIVE);
        }



        /**
         * Sprite 0, the border, is never hidden, so even INACTIVE cells show an outline. The
         * checkmark is recoloured white when CHECKED_ACTIVE and grey when OCCUPIED, and OCCUPIED
         * hides its shadow.
         */
        public void setState(SponsorScreen.CheckState state) {
            this.state = state;

            switch(state) {
                case OPEN_ACTIVE:
                    this.ns.setSpriteVisible(1, true);
                    this.ns.setSpriteVisible(2, false);
                    this.ns.setSpriteVisible(3, false);
                    break;
                case CHECKED_ACTIVE:
                    this.ns.setSpriteVisible(1, true);
                    this.ns.setSpriteVisible(2, true);
                    this.ns.getSprite(3).setColor(Color.WHITE);
                    this.ns.setSpriteVisible(3, true);
                    break;
                case INACTIVE:
                    this.ns.setSpriteVisible(1, false);
                    this.ns.setSpriteVisible(2, false);
                    this.ns.setSpriteVisible(3, false);
                    break;
                case OCCUPIED:
                    this.ns.setSpriteVisible(1, false);
                    this.ns.setSpriteVisible(2, false);
                    this.ns.getSprite(3).setColor(Color.GRAY);
                    this.ns.setSpriteVisible(3, true);
                    break;
            }
        }
    }
}
