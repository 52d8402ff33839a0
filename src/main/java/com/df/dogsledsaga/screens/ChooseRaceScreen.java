/*
 * Builds the weekly race-choice menu: initialize makes two race tracks for the team's current
 * league and draws a panel for each. Each panel lists the track's properties and has its own
 * "Enter Race" button. It also adds header text, four navigation buttons and a status line showing
 * week, funds and dues. initialize reads the teamData that prepare caches, so prepare must run
 * first. Picking a race stores that track in RaceTrackManager and opens a pre-race menu. Resting
 * passes the week's rest messages to the message screen.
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
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.display.buttons.ButtonDisplay;
import com.df.dogsledsaga.display.buttons.IButtonDisplay;
import com.df.dogsledsaga.display.buttons.TextButtonDisplay;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.enums.Font;
import com.df.dogsledsaga.enums.League;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.factories.RaceTrackFactory;
import com.df.dogsledsaga.factories.menu.MenuStructureFactory;
import com.df.dogsledsaga.factories.ui.ButtonFactory;
import com.df.dogsledsaga.factories.ui.TextFactory;
import com.df.dogsledsaga.managers.RaceTrackManager;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.menu.data.MenuStructure;
import com.df.dogsledsaga.messages.topics.GenericTextMessageTopic;
import com.df.dogsledsaga.messages.topics.IMessageTopic;
import com.df.dogsledsaga.screens.abstracts.AbstractMenuScreen;
import com.df.dogsledsaga.screens.utils.ScreenSelectionUtils;
import com.df.dogsledsaga.systems.race.PostRaceDataSystem;
import com.df.dogsledsaga.uiactions.ButtonAction;

public class ChooseRaceScreen extends AbstractMenuScreen {

	/**
	 * Team data cached by prepare and read by initialize for the league, race count, money and
	 * dues; it is null until prepare runs.
	 */
	private TeamData teamData;
	
	@Override
	protected void prepare() {
		teamData = TeamDataManager.getTeamData();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	protected void addSystems() {
		
	}
	
	@Override
	protected void initialize() {
		// Runs the base menu setup before this screen adds its own entities to world.
		super.initialize();
		
		League league = teamData.currentLeague;
		
		// Each call builds its own track for the same league, so the player is offered two
		// separate options.
		RaceTrack raceTrack1 = RaceTrackFactory.createRaceTrack(league);
		RaceTrack raceTrack2 = RaceTrackFactory.createRaceTrack(league);
		
		// Each panel is 129 wide, so the left one spans x 33 to 162 and the right one starts at
		// 264. The button column at x 213 sits midway between them.
		createRaceBox(world, raceTrack1, 33, 40);
		createRaceBox(world, raceTrack2, 264, 40);
		
		Text headerText = (Text)TextFactory.createText(
				world, "League " + league.getNumber(), 48, 206, Color.WHITE, Font.SUPERSCRIPT, Align.left)
				.getComponent(Display.class).displayable;
		headerText.setScale(2f);
		headerText.setOutline(true);
		
		Text subHeaderText = (Text)TextFactory.createText(
				world, "RACES THIS WEEK", 160, 207, Color.WHITE, Font.RONDA_BOLD, Align.left)
				.getComponent(Display.class).displayable;
		subHeaderText.setOutline(true);
		
		TextButtonDisplay restButton = new TextButtonDisplay("Rest this week", Font.TEMPESTA);
		// Centers each button on x 213 by subtracting half its width, so a 100-wide button starts
		// at x 163. The four buttons stack at y 157, 104, 77 and 50.
		ButtonFactory.createCustomButton(
			world, restButton, new RestButton(), 213 - restButton.getWidth() / 2f, 157
		);
		TextButtonDisplay leagueButton = new TextButtonDisplay("League", Font.TEMPESTA);
		ButtonFactory.createCustomButton(
			world, leagueButton, new LeagueButtonAction(), 213 - leagueButton.getWidth() / 2f, 104
		);
		TextButtonDisplay teamButton = new TextButtonDisplay("Manage Team", Font.TEMPESTA);
		ButtonFactory.createCustomButton(
			world, teamButton, new EditTeamButton(), 213 - teamButton.getWidth() / 2f, 77
		);
		TextButtonDisplay journalButton = new TextButtonDisplay("Journal", Font.TEMPESTA);
		ButtonFactory.createCustomButton(
			world, journalButton, new ButtonAction() {
				@Override
				public void act() {
					ScreenManager.getInstance().show(ScreenList.JOURNAL);
				}
			}, 213 - journalButton.getWidth() / 2f, 50
		);
		
		
		// The week shown is raceCount + 1, so a team with no races yet sees "Week 1".
		String dataString = 
				"Week " + (teamData.raceCount + 1)
				+ "    Team Funds: $" + teamData.money
				+ "    Dues in " + teamData.weeksTillDues + " weeks"
			;
		// Right-aligned at x 389, so the line grows leftward as the numbers get longer.
		TextFactory.createText(world, dataString, 389, 20, 
				Color.WHITE, Font.TEMPESTA, Align.right);
		
	}
	
	// ========================================================================
	//  BUTTON ACTIONS
	// ========================================================================
	
	private static class PickRaceButton extends ButtonAction {

		/**
		 * The track this button's panel describes; act publishes it when the player picks this
		 * race.
		 */
		private RaceTrack raceTrack;
		
		public PickRaceButton(RaceTrack raceTrack, IButtonDisplay display) {
			super(display);
			this.raceTrack = raceTrack;
		}

		@Override
		public void act() {
			// Stores the choice in the shared RaceTrackManager before building the pre-race menu,
			// so code that later reads RaceTrackManager.raceTrack gets this track.
			RaceTrackManager.raceTrack = raceTrack;
			MenuStructure menuStructure = MenuStructureFactory
					.createPreRaceStructure(TeamDataManager.getTeamData(), raceTrack);
			MenuScreen.showMenu(menuStructure);
		}
	}
	
	private static class RestButton extends ButtonAction {
		@Override
		public void act() {
			// restForWeek applies the rest to the team data and returns its messages. The rest
			// notice is inserted at index 0 so it is shown first.
			Array<IMessageTopic> topics = PostRaceDataSystem.restForWeek(TeamDataManager.getTeamData());
			topics.insert(0, new GenericTextMessageTopic("You took a week off, and your dogs recouped some happiness."));
			// Shows the message screen, then hands its instance the topics and the screen to
			// return to afterwards.
			ScreenManager.getInstance().show(ScreenList.MESSAGE);
			((MessageScreen)ScreenManager.getInstance().getScreenInstance(ScreenList.MESSAGE))
					.setTopics(topics, ScreenSelectionUtils.getScreenBeforeChooseRace());
		}
	}
	
	private static class EditTeamButton extends ButtonAction {
		@Override
		public void act() {
			ScreenManager.getInstance().show(ScreenList.TEAM_MENU);
		}
	}
	
	private static class LeagueButtonAction extends ButtonAction {
		@Override
		public void act() {
			// The "League" button opens the DUES screen.
			ScreenManager.getInstance().show(ScreenList.DUES);
		}
	}
	
	// ========================================================================
	//  HELPERS
	// ========================================================================
	
	private static Entity createRaceBox(World world, RaceTrack raceTrack, int x, int y) {
		// Builds one entity holding a NestedSprite: a 129x154 background plus nine label/value
		// rows, placed at (x, y). The "Enter Race" button is a separate entity. The returned
		// entity is not used by initialize.
		Entity e = world.createEntity();
		NestedSprite ns = new NestedSprite();
		
		Color bgColor = CommonColor.MENU_TRANSP_ENTITY.get();
		Quad bg = new Quad(129, 154, bgColor);
		ns.addSprite(bg);
		
		// Labels end at x 61 and values start at x 71, both relative to the panel, leaving a
		// 10-pixel gap between the columns.
		float fieldX = 61;
		float valueX = 71;
		Array<PropertyDataSet> propertyDataSets = createPropertyDataSets(raceTrack);
		for (PropertyDataSet data : propertyDataSets) {
			ns.addSprite(createField(data.field), fieldX, data.y);
			ns.addSprite(createValue(data.value, data.valueColor), valueX, data.y);
		}
		
		Display display = new Display(ns);
		e.addComponent(display);
		
		e.createComponent(Position.class).set(x, y);
		e.addToWorld();
		
		Text buttonText = new Text("Enter Race", Font.SUPERSCRIPT, true);
		TextButtonDisplay buttonDisplay = new TextButtonDisplay(
				buttonText, 81, 29, 
				ButtonDisplay.UP_DEFAULT, 
				CommonColor.MENU_DARK_ENTITY.get());
		// The 81-wide button sits 22 in from the panel's left edge and 113 up, so a panel at (33,
		// 40) gets its button at (55, 153).
		ButtonFactory.createCustomButton(
				world, buttonDisplay, new PickRaceButton(raceTrack, buttonDisplay), x + 22, y + 113);
		
		return e;
	}
	
	private static Text createField(String string) {
		// Right-aligned so every label ends at the shared field column.
		Text field = new Text(string, Font.TEMPESTA, true);
		field.setAlignment(Align.right);
		field.setVAlignment(Text.VAlignment.CENTER);
		return field;
	}
	
	private static Text createValue(String string, Color color) {
		// Left-aligned so every value starts at the shared value column, tinted with the row's
		// color.
		Text value = new Text(string, Font.TEMPESTA);
		value.setColor(color);
		value.setAlignment(Align.left);
		value.setVAlignment(Text.VAlignment.CENTER);
		return value;
	}
	
	private static Array<PropertyDataSet> createPropertyDataSets(RaceTrack raceTrack) {
		// Capacity 9, one slot per row. The y values run from 99 down to 15 inside the panel, so
		// the rows read top to bottom in the order they are added.
		Array<PropertyDataSet> array = new Array<PropertyDataSet>(9);
		
		PropertyDataSet lengthData = new PropertyDataSet();
		PropertyDataSet conditionsData = new PropertyDataSet();
		PropertyDataSet fatigueData = new PropertyDataSet();
		PropertyDataSet restocksData = new PropertyDataSet();
		PropertyDataSet foliageData = new PropertyDataSet();
		PropertyDataSet obstaclesData = new PropertyDataSet();
		PropertyDataSet windData = new PropertyDataSet();
		PropertyDataSet challengeData = new PropertyDataSet();
		PropertyDataSet winningsData = new PropertyDataSet();
		
		lengthData.y = 99;
		conditionsData.y = 90;
		fatigueData.y = 78;
		restocksData.y = 67;
		foliageData.y = 54;
		obstaclesData.y = 45;
		windData.y = 36;
		challengeData.y = 24;
		winningsData.y = 15;
		
		lengthData.field = "Length:";
		conditionsData.field = "Conditions:";
		fatigueData.field = "Snow Quality:";
		restocksData.field = "Restocks:";
		foliageData.field = "Foliage:";
		obstaclesData.field = "Obstructions:";
		windData.field = "Wind:";
		challengeData.field = "Challenge:";
		winningsData.field = "Winnings:";
		
		// Above 0.67 gives Long, above 0.33 gives Average, anything else gives Short. For example,
		// 0.5 and exactly 0.67 both give Average.
		lengthData.value = raceTrack.lengthRoll > 0.67f ? "Long" : raceTrack.lengthRoll > 0.33f ? "Average" : "Short";
		conditionsData.value = raceTrack.lightingScheme.name;
		fatigueData.value = raceTrack.snowQuality.toString();
		restocksData.value = raceTrack.restockDensity.toString();
		// A null position list counts as zero, so tracks without trees, jumps or wind show "0"
		// instead of failing.
		foliageData.value = (raceTrack.treePositions == null ? 0 : raceTrack.treePositions.size) + "";
		obstaclesData.value = (raceTrack.jumpPositions == null ? 0 : raceTrack.jumpPositions.size) + "";
		windData.value = (raceTrack.windPositions == null ? 0 : raceTrack.windPositions.size) + "";
		
		float relativeChallenge = raceTrack.challenge;
		// A challenge of 1 or more shows "+ League Avg", above -1 shows plain "League Avg", and -1
		// or less shows "- League Avg". For example, 0.5 gives "League Avg".
		challengeData.value = (relativeChallenge >= 1 ? "+ " : relativeChallenge > -1 ? "" : "- ") + "League Avg";
				
		winningsData.value = "$" + raceTrack.winnings;
		
		// The color follows the same length thresholds: Long is red, Average is blue and Short is
		// green.
		lengthData.valueColor = raceTrack.lengthRoll > 0.67f ? CommonColor.RED_VAL.get()
					: raceTrack.lengthRoll > 0.33f ? CommonColor.BLUE_VAL.get() : CommonColor.GREEN_VAL.get();
		conditionsData.valueColor = Color.WHITE;
		fatigueData.valueColor = CommonColor.BLUE_VAL.get();
		restocksData.valueColor = CommonColor.BLUE_VAL.get();
		foliageData.valueColor = Color.WHITE;
		obstaclesData.valueColor = Color.WHITE;
		windData.valueColor = Color.WHITE;
		// The color thresholds differ from the text thresholds: 0 or more is red, so a challenge
		// of 0.5 reads "League Avg" in red. Values between -1 and 0 are blue, and -1 or less is
		// green.
		challengeData.valueColor = relativeChallenge >= 0 ? CommonColor.RED_VAL.get()
				: relativeChallenge > -1 ? CommonColor.BLUE_VAL.get() : CommonColor.GREEN_VAL.get();
		winningsData.valueColor = Color.WHITE;
		
		array.add(lengthData);
		array.add(conditionsData);
		array.add(fatigueData);
		array.add(restocksData);
		array.add(foliageData);
		array.add(obstaclesData);
		array.add(windData);
		array.add(challengeData);
		array.add(winningsData);
		
		return array;
	}
	
	private static class PropertyDataSet {
		public String field;
		public String value;
		/**
		 * Each row gets its own white Color as a default; all nine rows in createPropertyDataSets
		 * overwrite it.
		 */
		public Color valueColor = new Color(Color.WHITE);
		public float y;
	}

	@Override
	public ScreenList getBackButtonDestination() {
		return ScreenList.MAIN_MENU;
	}
	
}
