/*
 * Shows one dog from the team's active lineup at a time, with a left panel for the dog's sprite
 * and name and a right panel of tabbed details. initialize builds the fixed layout once: backing
 * quads, header text, name text, the panel Texts for each tab, and the next/previous buttons. It
 * ends by calling loadNewDog, which replaces the dog entity and its tab buttons and refills every
 * value Text from the dog's DogData. The button actions change currentDogIndex or tabActive and
 * then call back into loadNewDog or updateHeader. render recolors the current dog's harness from
 * its hsv values every frame.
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
import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.c.dogs.Harness;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.enums.Font;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.enums.dogfields.dynamics.HappinessLevel;
import com.df.dogsledsaga.enums.dogfields.race.DogDuty;
import com.df.dogsledsaga.enums.dogfields.traits.Specialty;
import com.df.dogsledsaga.enums.states.DogHeadState;
import com.df.dogsledsaga.factories.DogDataFactory;
import com.df.dogsledsaga.factories.DogFactory;
import com.df.dogsledsaga.factories.ui.ButtonFactory;
import com.df.dogsledsaga.factories.ui.QuadFactory;
import com.df.dogsledsaga.factories.ui.TextFactory;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.screens.abstracts.AbstractMenuScreen;
import com.df.dogsledsaga.systems.DogDisplaySystem;
import com.df.dogsledsaga.uiactions.ButtonAction;
import com.df.dogsledsaga.uiactions.SliderAction;
import com.df.dogsledsaga.utils.ColorUtils;
import com.df.dogsledsaga.utils.Range;
import com.df.dogsledsaga.utils.RoundUtils;
import com.df.dogsledsaga.utils.SaveUtils;
import com.df.dogsledsaga.utils.StringUtils;

public class DogManagementScreen extends AbstractMenuScreen {
    /**
     * Holds the tab button entities made by the last loadNewDog. The next loadNewDog deletes them
     * from the world; the field is null until the first load.
     */
    public Array<Entity> entitiesClearedPerDog;

    public TeamData teamData;
    /**
     * Index into teamData.activeDogLineup, not into dogDatas; the lineup entry at this index is
     * itself the dogDatas index.
     */
    public int currentDogIndex;
    private DogData dogData;
    private Entity dogEntity;
    private Harness harness;
    /**
     * Which child of tabContentsNS is visible and which tab button shows its outline: 0 general, 1
     * skill, 2 fault, 3 specialty, 4 harness. It starts at 0.
     */
    public int tabActive;
    /**
     * The children's insertion order defines the tab indices used by tabActive and
     * TabButtonAction.
     */
    public NestedSprite tabContentsNS;
    /**
     * One NestedSprite per tab button, in tab index order; child 2 of each is its outline.
     */
    public Array<NestedSprite> tabButtons;
    private Text nameVal;
    private NestedSprite generalTab;
    private Text breedVal;
    private Text hiredVal;
    private Text raceCtVal;
    private Text fameLvlVal;
    private NestedSprite skillTab;
    private Text skillLvlVal;
    private Text skillTypeVal;
    private Text skillDescripVal;
    private Text consecRaceVal;
    private NestedSprite faultTab;
    private Text faultTypeVal;
    private Text faultDescripVal;
    private Text happinessVal;
    private Text lastRestedVal;
    private Text favThingVal;
    private NestedSprite specialtyTab;
    private Text traitVal;
    private Text specialtyVal;
    private Text wheelAptVal;
    private Text middleAptVal;
    private Text leadAptVal;
    private Text dutyHistoryVal;
    private NestedSprite harnessTab;
    private Text headerText;

    @Override
    protected void addSystems() {
        world.setSystem(new DogDisplaySystem(null));
    }

    @Override
    protected void initialize() {
        super.initialize();
        // From the debug menu before any team with dogs is loaded, it shows fresh dogs of an
        // unsaved demo team, as the test screens do.
        if (TeamDataManager.getTeamData() == null || TeamDataManager.getTeamData().dogDatas.size == 0) {
            TeamDataManager.loadTeamData(TeamData.Type.DEMO, false);
            for (int i = 0; i < 3; i++) TeamDataManager.addDogToTeamData(DogDataFactory.createFreshDogData());
        }
        // Cached here because loadNewDog and the next/previous action read the lineup and dog list
        // through this field.
        teamData = TeamDataManager.getTeamData();

        Color entityColor = CommonColor.MENU_ENTITY.get();

        // Next/previous dog buttons

        createNextPrevButton(world, this, "<<", -1, entityColor, Color.LIGHT_GRAY,  65, 45);
        // The direction argument (-1 or 1) is the step LoadNewDogButtonAction adds to
        // currentDogIndex.
        createNextPrevButton(world, this, ">>", 1, entityColor, Color.LIGHT_GRAY, 110, 45);

        // Dog info quad
        QuadFactory.createQuad(world, entityColor, 41, 72, 118, 25, ZList.UI_C);

        // Dog display quad
        QuadFactory.createQuad(world, entityColor, 46, 105, 107, 94, ZList.UI_C);

        // Tab contents quad
        QuadFactory.createQuad(world, entityColor, 194, 25, 171, 161, ZList.UI_C);

        // Tab title quad
        QuadFactory.createQuad(world, entityColor, 199, 192, 160, 25, ZList.UI_C);

        // Header text showing which tab is active
        headerText = (Text) TextFactory.createText(world, getHeaderFromTab(tabActive), 279, 204, Color.WHITE, Font.SUPERSCRIPT, Align.center).getComponent(Display.class).displayable;
        headerText.setScale(2);
        headerText.setVAlignment(Text.VAlignment.CENTER);
        headerText.setOutline(true);

        // Name text
        nameVal = (Text) TextFactory.createText(world, "", 100, 82, Color.WHITE, Font.WESTA, Align.center).getComponent(Display.class).displayable;
        nameVal.setOutline(true);

        // Text positions: x
        float leftEdge = 15;
        float rightEdge = 157;

        // General tab
        generalTab = new NestedSprite();
        // Each row pairs a bold label at leftEdge with a right-aligned value at rightEdge on the
        // same y, so the label and value sit at opposite ends of the row.
        generalTab.addSprite(new Text("BREED:", Font.RONDA_BOLD, true), leftEdge, 130);
        generalTab.addSprite(new Text("HIRED:", Font.RONDA_BOLD, true), leftEdge, 112);
        generalTab.addSprite(new Text("RACE COUNT:", Font.RONDA_BOLD, true), leftEdge, 94);
        generalTab.addSprite(new Text("FAME LEVEL:", Font.RONDA_BOLD, true), leftEdge, 76);

        // Value Texts start empty and are kept as fields so loadNewDog can reset their strings for
        // each dog without rebuilding the panels.
        breedVal = new Text("", Font.RONDA, Align.right);
        generalTab.addSprite(breedVal, rightEdge, 130);
        hiredVal = new Text("", Font.RONDA, Align.right);
        generalTab.addSprite(hiredVal, rightEdge, 112);
        raceCtVal = new Text("", Font.RONDA, Align.right);
        generalTab.addSprite(raceCtVal, rightEdge, 94);
        fameLvlVal = new Text("", Font.RONDA, Align.right);
        generalTab.addSprite(fameLvlVal, rightEdge, 76);

        // Skill tab
        skillTab = new NestedSprite();
        skillTab.addSprite(new Text("SKILL LEVEL:", Font.RONDA_BOLD, true), leftEdge, 130);
        skillTab.addSprite(new Text("SKILL TYPE:", Font.RONDA_BOLD, true), leftEdge, 112);
        skillTab.addSprite(new Text("SKILL DESCRIPTION:", Font.RONDA_BOLD, true), leftEdge, 94);
        skillTab.addSprite(new Text("CONSECUTIVE RACES:", Font.RONDA_BOLD, true), leftEdge, 28);

        skillLvlVal = new Text("", Font.RONDA, Align.right);
        skillTab.addSprite(skillLvlVal, rightEdge, 130);
        skillTypeVal = new Text("", Font.RONDA, Align.right);
        skillTab.addSprite(skillTypeVal, rightEdge, 112);
        skillDescripVal = new Text("", Font.RONDA, Align.left);
        // The wrap width is 157 - 15 = 142, the full row. With top alignment at y 86, just under
        // its label at 94, long descriptions grow downward toward the CONSECUTIVE RACES row at 28.
        skillDescripVal.setWrapW(rightEdge - leftEdge);
        skillDescripVal.setVAlignment(Text.VAlignment.TOP);
        skillTab.addSprite(skillDescripVal, leftEdge, 86);
        consecRaceVal = new Text("", Font.RONDA, Align.right);
        skillTab.addSprite(consecRaceVal, rightEdge, 28);

        // Fault tab
        faultTab = new NestedSprite();
        faultTab.addSprite(new Text("FAULT LEVEL:", Font.RONDA_BOLD, true), leftEdge, 130);
        faultTab.addSprite(new Text("FAULT DESCRIPTION:", Font.RONDA_BOLD, true), leftEdge, 112);
        faultTab.addSprite(new Text("HAPPINESS:", Font.RONDA_BOLD, true), leftEdge, 60);
        faultTab.addSprite(new Text("LAST RESTED:", Font.RONDA_BOLD, true), leftEdge, 42);
        faultTab.addSprite(new Text("FAVORITE THING:", Font.RONDA_BOLD, true), leftEdge, 19);

        faultTypeVal = new Text("", Font.RONDA, Align.right);
        faultTab.addSprite(faultTypeVal, rightEdge, 130);
        faultDescripVal = new Text("", Font.RONDA, Align.left);
        faultDescripVal.setWrapW(rightEdge - leftEdge);
        faultDescripVal.setVAlignment(Text.VAlignment.TOP);
        faultTab.addSprite(faultDescripVal, leftEdge, 106);
        happinessVal = new Text("", Font.RONDA, Align.right);
        faultTab.addSprite(happinessVal, rightEdge, 60);
        lastRestedVal = new Text("", Font.RONDA, Align.right);
        faultTab.addSprite(lastRestedVal, rightEdge, 42);

        favThingVal = new Text("", Font.RONDA, Align.right);
        // Sprite 4 is the FAVORITE THING label, the fifth sprite added to this tab. Subtracting
        // its width keeps the wrapped, right-aligned value to the right of the label.
        favThingVal.setWrapW(rightEdge - leftEdge - faultTab.getSprite(4).getWidth());
        favThingVal.setVAlignment(Text.VAlignment.CENTER);
        faultTab.addSprite(favThingVal, rightEdge, 23);

        // Specialty tab
        specialtyTab = new NestedSprite();
        specialtyTab.addSprite(new Text("TRAIT:", Font.RONDA_BOLD, true), leftEdge, 130);
        specialtyTab.addSprite(new Text("SPECIALTY:", Font.RONDA_BOLD, true), leftEdge, 112);
        specialtyTab.addSprite(new Text("POSITION APTITUDES:", Font.RONDA_BOLD, true), leftEdge, 94);

        // The aptitude rows are indented 33 units so they read as sub-items of POSITION APTITUDES.
        specialtyTab.addSprite(new Text("Wheel dog:", Font.RONDA, true), leftEdge + 33, 82);
        specialtyTab.addSprite(new Text("Middle dog:", Font.RONDA, true), leftEdge + 33, 70);
        specialtyTab.addSprite(new Text("Lead dog:", Font.RONDA, true), leftEdge + 33, 58);
        specialtyTab.addSprite(new Text("DUTY HISTORY:", Font.RONDA_BOLD, true), leftEdge, 42);

        traitVal = new Text("", Font.RONDA, Align.right);
        specialtyTab.addSprite(traitVal, rightEdge, 130);
        specialtyVal = new Text("", Font.RONDA, Align.right);
        specialtyTab.addSprite(specialtyVal, rightEdge, 112);
        wheelAptVal = new Text("", Font.RONDA, Align.right);
        specialtyTab.addSprite(wheelAptVal, rightEdge, 82);
        middleAptVal = new Text("", Font.RONDA, Align.right);
        specialtyTab.addSprite(middleAptVal, rightEdge, 70);
        leadAptVal = new Text("", Font.RONDA, Align.right);
        specialtyTab.addSprite(leadAptVal, rightEdge, 58);

        // Duty history uses the TEMPESTA font and wraps across the row width, filling downward
        // from y 36 under its label.
        dutyHistoryVal = new Text("", Font.TEMPESTA, Align.left);
        dutyHistoryVal.setWrapW(rightEdge - leftEdge);
        dutyHistoryVal.setVAlignment(Text.VAlignment.TOP);
        specialtyTab.addSprite(dutyHistoryVal, leftEdge, 36);

        // Harness tab
        harnessTab = new NestedSprite();

        // All tabs
        tabContentsNS = new NestedSprite();
        // The add order here must match the tab indices in getHeaderFromTab and in the tab buttons
        // made by loadNewDog.
        tabContentsNS.addSprite(generalTab);
        tabContentsNS.addSprite(skillTab);
        tabContentsNS.addSprite(faultTab);
        tabContentsNS.addSprite(specialtyTab);
        tabContentsNS.addSprite(harnessTab);
        // Only the child at tabActive is drawn, so one panel shows at a time.
        for (int i=0; i<tabContentsNS.getChildCount(); i++) {
            tabContentsNS.setSpriteVisible(i, i == tabActive);
        }

        // All tab entity to world
        Entity tabContentsEntity = world.createEntity();
        tabContentsEntity.addComponent(new Display(tabContentsNS));
        // Matches the corner of the tab contents quad, so every panel's child offsets are measured
        // from that quad.
        tabContentsEntity.createComponent(Position.class).set(194, 25);
        tabContentsEntity.addToWorld();

        // Entity values per dog
        tabButtons = new Array<>(4);
        // Must come last: loadNewDog writes into the Text fields and tabContentsNS built above.
        loadNewDog(currentDogIndex);
    }

    /**
     * Switches the screen to the lineup entry at indexToLoad. It deletes the previous dog and tab
     * button entities, creates new ones, and rewrites every value Text. indexToLoad must be a
     * valid index into activeDogLineup.
     */
    public void loadNewDog(int indexToLoad) {
        currentDogIndex = indexToLoad;

        // Clear entities per dog
        if (dogEntity != null && dogEntity.isActive()) {
            dogEntity.deleteFromWorld();
            dogEntity = null;
        }
        // The old array is only read here; it is replaced below by the new tab buttons.
        if (entitiesClearedPerDog != null) {
            for (int i=0; i<entitiesClearedPerDog.size; i++) {
                entitiesClearedPerDog.get(i).deleteFromWorld();
            }
        }

        // Load new data
        dogData = teamData.dogDatas.get(teamData.activeDogLineup.get(indexToLoad));
        dogEntity = DogFactory.createDog(world, dogData);
        // Puts the dog on the UI_F layer, separate from the UI_C layer of the panel quads.
        dogEntity.getComponent(Display.class).z = ZList.UI_F;
        Position p = dogEntity.getComponent(Position.class);
        // Places the dog inside the dog display quad, which starts at (46, 105) and is 107 by 94.
        p.x = 67;
        p.y = 136;
        harness = dogEntity.getComponent(Harness.class);
        // The dog's own head sprites, one per head state, become the icons on the four tab
        // buttons.
        DogHead dogHeadC = dogEntity.getComponent(DogHead.class);

        // Create dog related entities
        tabButtons.clear();
        Color entityColor = CommonColor.MENU_ENTITY.get();

        entitiesClearedPerDog = new Array<>(new Entity[] {
                createTabButton(world, this, 0, 371, 150, entityColor, tabContentsNS, dogHeadC.spritesPerState.get(DogHeadState.IDLE)),
                createTabButton(world, this, 1, 371, 109, entityColor, tabContentsNS, dogHeadC.spritesPerState.get(DogHeadState.TONGUE)),
                createTabButton(world, this, 2, 371,  68, entityColor, tabContentsNS, dogHeadC.spritesPerState.get(DogHeadState.EARS_BACK)),
                createTabButton(world, this, 3, 371,  27, entityColor, tabContentsNS, dogHeadC.spritesPerState.get(DogHeadState.READY))
        });

        // Update dog related components
        // Layout hierarchy based on tab order

        // General page
        nameVal.setString(dogData.name);
        // Appends the first letter of the sex's toString, lowercased and in parentheses, after the
        // breed name.
        breedVal.setString(dogData.breed.getDisplayName() + " (" + dogData.sex.toString().substring(0, 1).toLowerCase() + ")");
        // 0 gives "This week", 1 gives "1 week ago", 5 gives "5 weeks ago".
        hiredVal.setString(dogData.weeksOnTeam == 0 ? "This week" : (dogData.weeksOnTeam == 1 ? dogData.weeksOnTeam + " week ago" : dogData.weeksOnTeam +" weeks ago"));
        raceCtVal.setString(dogData.raceCount + "");
        fameLvlVal.setString(SaveUtils.calculateFameLvl(dogData.fame) + "");

        // Skill page
        skillLvlVal.setString(RoundUtils.roundToNearest(dogData.skillLevel, 0.5F, RoundUtils.RoundType.FLOOR) + "");
        skillTypeVal.setString(dogData.skillType.getPresentableName());
        skillDescripVal.setString(dogData.skillType.getDescription(dogData.sex));
        // Counts entries from the end of dutyHistory until the most recent RESTING. A history
        // ending in RESTING gives 0, two non-resting entries after the last rest give 2, and no
        // rest at all gives the full size.
        int consecRaceCt = 0;
        for (int i=dogData.dutyHistory.size-1; i>=0; i--) {
            if (dogData.dutyHistory.get(i) == DogDuty.RESTING) {
                break;
            }
            consecRaceCt++;
        }
        consecRaceVal.setString(consecRaceCt + "");

        // Fault page
        faultTypeVal.setString(dogData.faultType.getPresentableName());
        faultDescripVal.setString(dogData.faultType.getDescription(dogData.sex));
        happinessVal.setString(HappinessLevel.getHappinessLevel(dogData.happiness).toString());
        // The same count as above, reused to phrase when the dog last rested.
        int lastRested = 0;
        for (int i=dogData.dutyHistory.size-1; i>=0; i--) {
            if (dogData.dutyHistory.get(i) == DogDuty.RESTING) {
                break;
            }
            lastRested++;
        }
        String lastRestedString;
        // Checked first, so an empty history (0 == 0) reads "Never" rather than "Last week".
        if (lastRested == dogData.dutyHistory.size) {
            lastRestedString = "Never";
        } else if (lastRested == 0) {
            lastRestedString = "Last week";
        } else {
            // Java evaluates left to right, so the int addition happens before the string join.
            // Two non-resting weeks since a rest gives 2 + 1 = 3, shown as "3 weeks ago".
            lastRestedString = lastRested + 1 + " weeks ago";
        }
        lastRestedVal.setString(lastRestedString);

        favThingVal.setString(dogData.favThing.getPresentableName(dogData.favThingSubData));

        // Specialty page
        traitVal.setString(StringUtils.firstCap(dogData.personality.toString()));
        // The level suffix appears only when specialtyLvl is above 0; level 2 adds " Lvl 2".
        specialtyVal.setString(StringUtils.firstCap(dogData.specialty.toString()) + (dogData.specialtyLvl > 0 ? " Lvl " + dogData.specialtyLvl : ""));
        // A dog with no specialty shows all aptitudes as unknown.
        if (dogData.specialty == Specialty.NONE) {
            wheelAptVal.setString("???");
            middleAptVal.setString("???");
            leadAptVal.setString("???");
        } else {
            // Each position reads "Natural" if it is naturalPos, else "Low" if it is strugglePos,
            // else "Able". The naturalPos check wins if both fields name the same position.
            wheelAptVal.setString(dogData.naturalPos == Specialty.WHEEL ? "Natural" : (dogData.strugglePos == Specialty.WHEEL ? "Low" : "Able"));
            middleAptVal.setString(dogData.naturalPos == Specialty.MIDDLE ? "Natural" : (dogData.strugglePos == Specialty.MIDDLE ? "Low" : "Able"));
            leadAptVal.setString(dogData.naturalPos == Specialty.LEAD ? "Natural" : (dogData.strugglePos == Specialty.LEAD ? "Low" : "Able"));
        }
        // Most recent duties first, up to 10
        String dutyString = "";
        // Walks backward from the last entry, so with 3 entries it appends indexes 2, 1, 0,
        // separated by ", " with none after the last. An empty history leaves the string empty.
        int count = Math.min(dogData.dutyHistory.size, 10);
        for (int i=0; i<count; i++) {
            dutyString += dogData.dutyHistory.get(dogData.dutyHistory.size - 1 - i);
            if (i != count - 1) {
                dutyString += ", ";
            }
        }
        dutyHistoryVal.setString(dutyString);
    }

    @Override
    public void render(float delta) {
        // Harness color
        harness.currentHarness.setColor(ColorUtils.harnessTranslate(harness.hsv));

        super.render(delta);
    }

    /**
     * Builds a 25 by 23 quad with an outlined label offset (8, 8). The quad is handed to the
     * action so pressing can recolor it.
     */
    private static Entity createNextPrevButton(World world, DogManagementScreen dogManagementScreen, String label, int direction, Color upColor, Color downColor, int x, int y) {
        NestedSprite ns = new NestedSprite();
        Quad quad = new Quad(25, 23, upColor);
        ns.addSprite(quad);
        Text text = new Text(label);
        text.setOutline(true);
        ns.addSprite(text, 8, 8);
        return ButtonFactory.createCustomButton(world, ns, new LoadNewDogButtonAction(dogManagementScreen, direction, quad, upColor, downColor), x, y);
    }

    /**
     * Builds a 33 by 34 tile with the dog head centered on it; a 21-wide head gets x offset
     * round(12 / 2F) = 6. It registers the tile in screen.tabButtons as a side effect, so calls
     * must run in tab index order.
     */
    private static Entity createTabButton(World world, DogManagementScreen screen, int tabIndex, float x, float y, Color color, NestedSprite tabNS, Sprite dogHead) {
        NestedSprite ns = new NestedSprite();
        ns.addSprite(new Quad(33, 34, color));
        ns.addSprite(dogHead, Math.round((33 - dogHead.getWidth())/2F), Math.round((34 - dogHead.getHeight())/2F));

        // The outline reuses one 2-wide vertical bar and one 2-tall horizontal bar, each drawn
        // twice: at x 0 and 31, and at y 0 and 32, to frame the 33 by 34 tile.
        NestedSprite outline = new NestedSprite();
        Quad vOutline = new Quad(2, 34, Color.LIGHT_GRAY);
        Quad hOutline = new Quad(33, 2, Color.LIGHT_GRAY);
        outline.addSprite(vOutline);
        outline.addSprite(hOutline);
        outline.addSprite(vOutline, 31, 0);
        outline.addSprite(hOutline, 0, 32);
        ns.addSprite(outline);
        // Child 2 is the outline, added after the quad (0) and head (1); only the active tab's
        // button starts outlined.
        ns.setSpriteVisible(2, tabIndex == screen.tabActive);

        screen.tabButtons.add(ns);
        return ButtonFactory.createCustomButton(world, ns, new TabButtonAction(tabIndex, tabNS, screen), x, y);
    }

    /**
     * Tab button behavior: switches the visible panel, moves the outline, and refreshes the
     * header.
     */
    private static class TabButtonAction extends ButtonAction {
        private int tabIndex;
        private NestedSprite tabContentsNS;
        private DogManagementScreen screen;

        public TabButtonAction(int tabIndex, NestedSprite tabContentsNS, DogManagementScreen screen) {
            this.tabIndex = tabIndex;
            this.tabContentsNS = tabContentsNS;
            this.screen = screen;
        }

        @Override
        public void act() {
            for (int i=0; i<tabContentsNS.getChildCount(); i++) {
                tabContentsNS.setSpriteVisible(i, i == tabIndex);
            }

            screen.tabActive = tabIndex;
            for (int i=0; i<screen.tabButtons.size; i++) {
                screen.tabButtons.get(i).setSpriteVisible(2, screen.tabActive == i);
            }

            screen.updateHeader();
        }

        @Override
        public void down(boolean pressed) {
            NestedSprite ns = screen.tabButtons.get(tabIndex);
            ns.setSpriteVisible(2, pressed || screen.tabActive == tabIndex);
            ns.getSprite(2).setColor(pressed ? Color.WHITE : Color.LIGHT_GRAY);
        }
    }

    /**
     * Next/previous dog behavior: tints its quad while held and steps through the lineup with
     * wraparound on release.
     */
    private static class LoadNewDogButtonAction extends ButtonAction {
        private DogManagementScreen dogManagementScreen;
        private int direction;
        private Quad quad;
        private Color upColor;
        private Color downColor;
        public LoadNewDogButtonAction(DogManagementScreen dogManagementScreen, int direction, Quad quad, Color upColor, Color downColor) {
            this.dogManagementScreen = dogManagementScreen;
            this.direction = direction;
            this.quad = quad;
            this.upColor = upColor;
            this.downColor = downColor;
        }

        @Override
        public void down(boolean pressed) {
            // Only the quad's color changes while held; the dog changes in act.
            quad.setColor(pressed ? downColor : upColor);
        }

        /**
         * With three dogs, index 2 and direction 1 give (2 + 3 + 1) % 3 = 0, wrapping to the first
         * dog.
         */
        @Override
        public void act() {
            // Wraps in both directions; size is added first so that -1 from index 0 gives size-1,
            // not a negative remainder. This wraps by activeDogLineup.size, the list loadNewDog
            // indexes.
            dogManagementScreen.currentDogIndex = (dogManagementScreen.currentDogIndex + dogManagementScreen.teamData.activeDogLineup.size + direction) % dogManagementScreen.teamData.activeDogLineup.size;
            // loadNewDog stores the same index into currentDogIndex again before loading.
            dogManagementScreen.loadNewDog(dogManagementScreen.currentDogIndex);
        }
    }

    /**
     * Writes the hue into harness.hsv[0], passed through Range.toRange with bounds 0 and 360. It
     * shows the stored hue rounded to a whole number; render then applies it.
     */
    private static class HueSliderAction extends SliderAction {
        private Harness harness;
        private Text text;
        public HueSliderAction(Harness harness, Text text) {
            this.harness = harness;
            this.text = text;
        }

        @Override
        public void setValue(float value) {
            harness.hsv[0] = Range.toRange(value, 0, 360);
            text.setString("hue: " + Math.round(harness.hsv[0]));
        }
    }

    /**
     * Writes saturation into harness.hsv[1] with bounds 0 and 1, and shows it times 100, rounded:
     * a stored 0.456 shows as 46.
     */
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
            text.setString("saturation: " + Math.round(harness.hsv[1] * 100));
        }
    }

    /**
     * Writes value (brightness) into harness.hsv[2] with bounds 0 and 1, shown as a rounded
     * percentage in the same way as saturation.
     */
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
            text.setString("value: " + Math.round(harness.hsv[2] * 100));
        }
    }

    /**
     * Maps tab indices 0 to 4 to their titles; any other index yields an empty header.
     */
    private String getHeaderFromTab(int tabActive) {
        String headerString = "";

        switch (tabActive) {
            case 0: {
                headerString = "General";
            } break;
            case 1: {
                headerString = "Skill";
            } break;
            case 2: {
                headerString = "Fault";
            } break;
            case 3: {
                headerString = "Specialty";
            } break;
            case 4: {
                headerString = "Harness";
            } break;
            default: {
            }
        }

        return headerString;
    }

    /**
     * Called by TabButtonAction after it changes tabActive, so the header follows the visible
     * panel.
     */
    public void updateHeader() {
        headerText.setString(getHeaderFromTab(this.tabActive));
    }

    @Override
    public ScreenList getBackButtonDestination() {
        return ScreenManager.getInstance().getPrevious();
    }

}
