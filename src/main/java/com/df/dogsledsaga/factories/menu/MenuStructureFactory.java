/*
 * Builds the MenuStructure objects that the menu screen shows: a topic, a list of entries and a
 * back-button destination. Each entry pairs a label with a select action that shows info text, and
 * can also have a go action that runs when the entry is confirmed. Each static method reads dog,
 * team, track or journal data when it is called and captures what it needs in anonymous actions,
 * so a later click acts on those captured objects. Menus chain into one another: pre-race dog
 * entries open the dog details menu, and journal category entries swap a category menu into the
 * existing MENU screen instance.
 */
package com.df.dogsledsaga.factories.menu;

import com.badlogic.gdx.utils.Align;
import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.menu.Entry;
import com.df.dogsledsaga.c.menu.Layout;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.enums.Font;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.enums.dogfields.dynamics.HappinessLevel;
import com.df.dogsledsaga.enums.dogfields.race.DogDuty;
import com.df.dogsledsaga.enums.dogfields.race.ExhaustionRate;
import com.df.dogsledsaga.enums.dogfields.traits.FaultType;
import com.df.dogsledsaga.enums.dogfields.traits.FavoriteThingType;
import com.df.dogsledsaga.enums.dogfields.traits.SkillType;
import com.df.dogsledsaga.enums.dogfields.traits.Specialty;
import com.df.dogsledsaga.journal.GeneralJournalEntry;
import com.df.dogsledsaga.journal.JournalEntry;
import com.df.dogsledsaga.journal.JournalPrompt;
import com.df.dogsledsaga.managers.RaceTrackManager;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.menu.actions.InfoTextSelectAction;
import com.df.dogsledsaga.menu.actions.NullSelectAction;
import com.df.dogsledsaga.menu.data.EntryStructure;
import com.df.dogsledsaga.menu.data.InfoStructure;
import com.df.dogsledsaga.menu.data.MenuStructure;
import com.df.dogsledsaga.messages.topics.GenericTextMessageTopic;
import com.df.dogsledsaga.messages.topics.IMessageTopic;
import com.df.dogsledsaga.screens.MenuScreen;
import com.df.dogsledsaga.screens.MessageScreen;
import com.df.dogsledsaga.screens.utils.ScreenSelectionUtils;
import com.df.dogsledsaga.systems.menu.MenuSystem;
import com.df.dogsledsaga.utils.ColorUtils;
import com.df.dogsledsaga.utils.DogDataUtils;
import com.df.dogsledsaga.utils.StringUtils;

public class MenuStructureFactory {


	/**
	 * Builds the dog details menu: a header portrait entity plus five info entries (General,
	 * Happiness, Aptitude, Skill, Fault). All text is computed now from dogData, so later changes
	 * to the dog only show once the structure is rebuilt.
	 */
	public static MenuStructure createDogMenuStructure(final DogData dogData) {
		final MenuStructure dogMenuStructure = new MenuStructure();
		dogMenuStructure.topic = "Dog Details";

		// Runs when the menu is set up in a world and returns the entities it creates so the
		// caller can track them; here there is exactly one.
		dogMenuStructure.initializeAction = new MenuStructure.InitializeAction() {
			@Override
			public Array<Entity> initialize(World world) {
				Array<Entity> createdEntities = new Array<Entity>(1);
				Entity e = world.createEntity();
				Position position = e.createComponent(Position.class);
				Display display = e.createComponent(Display.class);

				// The atlas region name is the breed's internal name with a "-portrait" suffix.
				Sprite portrait = TextureAtlasManager.createSprite(dogData.breed.getInternalName() + "-portrait");

				// w and h are the frame size in pixels; outlineSize is the width of the
				// shadow-coloured border left around the inner background quad.
				int w = 62;
				int h = 64;
				int outlineSize = 4;

				NestedSprite ns = new NestedSprite();

				Text nameText = new Text(dogData.name, Font.WESTA, true);
				nameText.setColor(ColorUtils.HSVtoRGB(dogData.harnessHSV[0], dogData.harnessHSV[1], 0.85f));
				nameText.setAlignment(Align.center);
				nameText.setOutlineColor(CommonColor.MENU_SHADOW_COLOR.get());

				// The name is centred on the portrait's horizontal midpoint at offset 0, and the
				// frame is then offset by the name's height plus 3 pixels so the two do not
				// overlap.
				ns.addSprite(nameText, (int) (portrait.getWidth() / 2), 0);

				int frameBottom = (int) (nameText.getHeight() + 3);

				// Centres the 62-pixel frame on the portrait; for example, a 70-pixel-wide
				// portrait gives (70 - 62) / 2 = 4.
				int frameEdge = (int) ( (portrait.getWidth() - w) / 2);
				// The shadow quad is added first and the inner quad is inset by outlineSize on
				// each side (54 x 56 for the 62 x 64 frame), leaving a 4-pixel shadow border; the
				// portrait is added last, level with the inner quad's edge.
				ns.addSprite(new Quad(w, h, CommonColor.MENU_SHADOW_COLOR.get()), frameEdge, frameBottom);
				// Uses the harness hue with a fixed saturation of 0.14 and a value of 0.7, whereas
				// the name text keeps the harness saturation at a value of 0.85.
				Color bgColor = ColorUtils.HSVtoRGB(dogData.harnessHSV[0], 14f / 100f, 0.7f);
				ns.addSprite(new Quad(w - outlineSize * 2, h - outlineSize * 2, bgColor), frameEdge + outlineSize,
										frameBottom + outlineSize);
				ns.addSprite(portrait, 0, frameBottom + outlineSize);

				display.displayable = ns;
				display.z = ZList.UI_C;

				Layout menuLayout = world.getSystem(MenuSystem.class).getLayout();
				// Centres the portrait horizontally and the whole nested sprite vertically on
				// headerExtraPos, plus 1 pixel. The entity is always created but is only visible
				// when the layout has a header-extra slot.
				position.x = menuLayout.headerExtraPos.x - (int) (portrait.getWidth() / 2);
				position.y = menuLayout.headerExtraPos.y - (int) (ns.getHeight() / 2) + 1;

				display.visible = menuLayout.hasHeaderExtra;

				e.addToWorld();
				createdEntities.add(e);

				return createdEntities;
			}
		};

		InfoStructure generalInfoStructure = new InfoStructure();
		// The sex is shown as the first character of its toString inside parentheses after the
		// name.
		generalInfoStructure.addEntry("Name", dogData.name + " ("
				+ dogData.sex.toString().substring(0, 1) + ")");
		generalInfoStructure.addEntry("Breed", dogData.breed.getDisplayName());
		generalInfoStructure.addEntry("Weeks on Team", dogData.weeksOnTeam + "");
		generalInfoStructure.addEntry("Races", dogData.raceCount + "");


		dogMenuStructure.entries.add(new EntryStructure("General" ,
				new InfoTextSelectAction(generalInfoStructure)));

		InfoStructure happinessInfoStructure = new InfoStructure();
		happinessInfoStructure.addEntry("Happiness",
				StringUtils.firstCap(HappinessLevel.getHappinessLevel(
						dogData.happiness).toString()));
		happinessInfoStructure.addEntry("Favorite Thing",
								dogData.favThing.getPresentableName(dogData.favThingSubData));
		dogMenuStructure.entries.add(new EntryStructure("Happiness" ,
				new InfoTextSelectAction(happinessInfoStructure)));

		InfoStructure specialtyInfoStructure = new InfoStructure();
		// The specialty level is appended directly with no separator and is left out when it is 0.
		specialtyInfoStructure.addEntry("Specialty",
						StringUtils.firstCap(dogData.specialty.toString()) +
						((dogData.specialtyLvl == 0) ?"": dogData.specialtyLvl + ""));
		specialtyInfoStructure.addEntry("Personality",
						StringUtils.firstCap(dogData.personality.toString()));

		// Line aptitudes are only shown once the dog's specialty is known
		boolean aptitudesKnown = (dogData.specialty != Specialty.NONE );

		// The HEADER entry has a null value and heads the three INDENTED entries that follow; each
		// of these shows "???" while the specialty is NONE.
		specialtyInfoStructure.addEntry("Aptitudes", null, InfoStructure.InfoEntry.Type.HEADER);
		specialtyInfoStructure.addEntry("Wheel",
						aptitudesKnown ? DogDataUtils.getAptitudeString(dogData, Specialty.WHEEL) : "???",
						InfoStructure.InfoEntry.Type.INDENTED);
		specialtyInfoStructure.addEntry("Middle",
						aptitudesKnown ? DogDataUtils.getAptitudeString(dogData, Specialty.MIDDLE) : "???",
						InfoStructure.InfoEntry.Type.INDENTED);
		specialtyInfoStructure.addEntry("Lead",
						aptitudesKnown ? DogDataUtils.getAptitudeString(dogData, Specialty.LEAD) : "???",
						InfoStructure.InfoEntry.Type.INDENTED);

		dogMenuStructure.entries.add(new EntryStructure("Aptitude",
				new InfoTextSelectAction(specialtyInfoStructure)));

		InfoStructure skillInfoStructure = new InfoStructure();
		// The skill and fault entries use the type's presentable name as the label and a
		// description chosen by the dog's sex.
		skillInfoStructure.addEntry(dogData.skillType.getPresentableName(),
						dogData.skillType.getDescription(dogData.sex));
		skillInfoStructure.addEntry("Skill Level", dogData.skillLevel + "");
		dogMenuStructure.entries.add(new EntryStructure("Skill",
				new InfoTextSelectAction(skillInfoStructure)));

		InfoStructure faultInfoStructure = new InfoStructure();
		faultInfoStructure.addEntry(dogData.faultType.getPresentableName(), dogData.faultType.getDescription(dogData.sex));
		dogMenuStructure.entries.add(new EntryStructure("Fault",
				new InfoTextSelectAction(faultInfoStructure)));

		dogMenuStructure.backButtonDestination = ScreenList.TEAM_MENU;

		return dogMenuStructure;
	};


	/**
	 * Builds the pre-race confirmation menu: one entry per lineup slot up to raceTrack.teamSize,
	 * then a Start! entry. activeDogLineup must hold at least teamSize indices that are valid in
	 * dogDatas, or get throws.
	 */
	public static MenuStructure createPreRaceStructure(TeamData teamData, final RaceTrack raceTrack) {
		MenuStructure preRaceStructure = new MenuStructure();

		preRaceStructure.topic = "Ready?";

		for (int i = 0; i < raceTrack.teamSize; i++) {
			// activeDogLineup holds indices into dogDatas, and i is the position in the line.
			final DogData dogData = teamData.dogDatas.get(teamData.activeDogLineup.get(i));
			InfoStructure info = new InfoStructure();
			// The duty comes from the line position and the team size; a nonzero specialty level
			// for that duty adds " Specialty Lvl " and the level, for example " Specialty Lvl 2".
			DogDuty duty = DogDuty.getByLinePos(i, raceTrack.teamSize);
			String dutyData = StringUtils.firstCap(duty.toString());
			int specialtyLevel = Specialty.getSpecialtyLevel(dogData, duty);

			if (specialtyLevel != 0) {
				dutyData = dutyData + " Specialty Lvl " + specialtyLevel;
			}
			info.addEntry("Duty", dutyData, InfoStructure.InfoEntry.Type.STANDARD);

			// The rate depends on the track's snow quality as well as on the dog and its duty.
			ExhaustionRate exhaustionRate = ExhaustionRate.getExhaustionRate(raceTrack.snowQuality,
																			 dogData, duty);

			info.addEntry("Exhaustion Rate", StringUtils.firstCap(exhaustionRate.toString()));
			preRaceStructure.entries.add(new EntryStructure(dogData.name,
					new InfoTextSelectAction(info),
					new Entry.GoAction() {
						@Override
						public void act (World world) {
							// dogData is a fresh final per iteration, so each entry opens the
							// details for its own dog.
							MenuScreen.showMenu(createDogMenuStructure(dogData));
						}}));
		}

		preRaceStructure.entries.add(new EntryStructure("Start!",
				new InfoTextSelectAction("Start the race"),
				new Entry.GoAction() {
					@Override public void act (World world) {
						// The track is stored in the static field before the RACE screen is shown,
						// so that screen can read it; all screens are disposed first.
						RaceTrackManager.raceTrack = raceTrack;

						ScreenManager.getInstance().disposeAllScreens();
						ScreenManager.getInstance().show(ScreenList.RACE);
					}}
		) );

		preRaceStructure.backButtonDestination = ScreenList.CHOOSE_RACE;

		return preRaceStructure;
	}


	/**
	 * Adds one entry per pending prompt: selecting it shows the prompt text, and confirming it
	 * answers the prompt.
	 */
	public static MenuStructure createMentorStructure(Array<JournalPrompt> journalPrompts) {
		MenuStructure mentorStructure = new MenuStructure();

		mentorStructure.topic = "Any questions?";

		// A single config is shared by every entry and reused for the response text; unlike the
		// journal config, it sets no fontColor.
		final Text.TextConfig textConfig = new Text.TextConfig();
		textConfig.outlineColor = CommonColor.SELECTED_OUTLINE_BLUE.get();
		textConfig.outlineFontColor = CommonColor.BLUE_FIELD.get();

		for (final JournalPrompt prompt : journalPrompts) {
			InfoStructure info = new InfoStructure( new Text.TextPayload(textConfig, prompt.getPrompt() ));
			mentorStructure.entries.add(new EntryStructure(prompt.getTitle(),
					new InfoTextSelectAction(info), new Entry.GoAction() {
				@Override public void act (World world) {

					// Clears the mentor flag, moves the prompt from the pending list to the
					// journal entries and saves, all before the screen changes, so the answered
					// state is persisted.
					TeamData teamData = TeamDataManager.getTeamData();
					teamData.mentorQueued = false;
					// The true argument removes the prompt by identity rather than by equals.
					teamData.journalPrompts.removeValue(prompt, true);
					teamData.journalEntries.add(prompt.getEntry());
					TeamDataManager.saveTeamData();

					Array<IMessageTopic> topics = new Array<IMessageTopic>(1);
					Text.TextPayload payload = new Text.TextPayload(textConfig, prompt.getEntry().getPromptResponse());
					topics.add(new GenericTextMessageTopic(payload));

					MessageScreen screen = (MessageScreen) ScreenManager.getInstance().getScreenInstance(ScreenList.MESSAGE);
					// The message screen shows the prompt's response and then moves on to the
					// screen chosen by getScreenBeforeChooseRace.
					screen.setTopics(topics, ScreenSelectionUtils.getScreenBeforeChooseRace());
					ScreenManager.getInstance().show(ScreenList.MESSAGE);
				}
			}));
		}

		return mentorStructure;
	}


	/**
	 * Lists each journal category that has at least one entry, with the entries bucketed from
	 * every constant of the four journal entry enums.
	 */
	public static MenuStructure createJournalCategoriesStructure(TeamData teamData) {
		MenuStructure jorunalCategoriesMenuStructure = new MenuStructure();
		jorunalCategoriesMenuStructure.topic = "Journal Categories";

		JournalEntry.Category[] categories = JournalEntry.Category.values();
		// There is one bucket per category, indexed by ordinal and created up front, so
		// get(ordinal) is valid for every category.
		final Array<Array<JournalEntry>> entriesByCategory = new Array<Array<JournalEntry>>(categories.length);

		for (JournalEntry.Category category : categories) {
			entriesByCategory.add(new Array<JournalEntry>());
		}

		boolean addAll = true;

		if (addAll) {
			for (GeneralJournalEntry journalEntry : GeneralJournalEntry.values()) {
				entriesByCategory.get(journalEntry.getJournalEntryCategory().ordinal()).add(journalEntry);
			}

			for (SkillType skillType : SkillType.values()) {
				entriesByCategory.get(skillType.getJournalEntryCategory().ordinal()).add(skillType);
			}

			for (FaultType faultType : FaultType.values()) {
				entriesByCategory.get(faultType.getJournalEntryCategory().ordinal()).add(faultType);
			}

			for (FavoriteThingType favoriteThingType : FavoriteThingType.values()) {
				entriesByCategory.get(favoriteThingType.getJournalEntryCategory().ordinal()).add(favoriteThingType);
			}
		} else {
			for (JournalEntry journalEntry : teamData.journalEntries) {
				entriesByCategory.get(journalEntry.getJournalEntryCategory().ordinal()).add(journalEntry);
			}
		}

		for (final JournalEntry.Category category : categories) {

			final Array<JournalEntry> categoryEntries = entriesByCategory.get(category.ordinal());

			// Empty categories get no entry. NullSelectAction shows nothing when an entry is
			// selected, and confirming replaces the structure on the existing MENU screen instead
			// of opening a new screen.
			if (categoryEntries.size > 0) {
				jorunalCategoriesMenuStructure.entries.add(new EntryStructure(category.getDisplayName(),
						new NullSelectAction(),
						new Entry.GoAction() {
							@Override public void act (World world) {
								MenuScreen menuScreen = (MenuScreen) ScreenManager.getInstance().getScreenInstance(ScreenList.MENU);
								// The category menu is built on click, so it reflects the team's
								// journal entries at that moment.
								menuScreen.setMenuStructure(createJouralCategoryStructure(category));
							}
					}));
			}

		}

		jorunalCategoriesMenuStructure.backButtonDestination = ScreenList.CHOOSE_RACE;

		return jorunalCategoriesMenuStructure;
	}


	/**
	 * Lists the team's journal entries in the given category, in journalEntries order, and is
	 * empty when the team has none in it. The entries only show text when selected and have no go
	 * action.
	 */
	public static MenuStructure createJouralCategoryStructure(JournalEntry.Category category) {
		MenuStructure menuStructure = new MenuStructure();
		menuStructure.backButtonDestination = ScreenList.CHOOSE_RACE;

		menuStructure.topic = category.getDisplayName();

		// Unlike the mentor config, this one also sets fontColor for the journal text.
		Text.TextConfig textConfig = new Text.TextConfig();
		textConfig.fontColor = CommonColor.JOURNAL_TEXT.get();
		textConfig.outlineColor = CommonColor.SELECTED_OUTLINE_BLUE.get();
		textConfig.outlineFontColor = CommonColor.BLUE_FIELD.get();

		TeamData teamData = TeamDataManager.getTeamData();

		Array<JournalEntry> categoryEntries = new Array<JournalEntry>();

		for (JournalEntry entry : teamData.journalEntries) {
			if (  entry.getJournalEntryCategory() == category) {
				categoryEntries.add(entry);
			}
		}

		for (final JournalEntry journalEntry : categoryEntries) {
			menuStructure.entries.add(new EntryStructure(journalEntry.getDisplayName(),
					new InfoTextSelectAction(
							new InfoStructure(new Text.TextPayload(textConfig, journalEntry.getEntryText())) )) );
		}

		return menuStructure;
	}

}
