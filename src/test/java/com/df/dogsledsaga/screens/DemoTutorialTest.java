/*
 * Plays the running game through GameHarness helpers, with clicks, keys and waits standing in for
 * the player, to check the demo from its start screen through hiring and one race, the demo's jump
 * lesson, the tutorial's first topics, and its pause menu. run and on hand lambdas to the harness,
 * on returning the lambda's value. A career save written once before all tests lets the demo run
 * check that it leaves that save unchanged.
 */
package com.df.dogsledsaga.screens;

import static com.df.dogsledsaga.GameHarness.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Rectangle;
import com.df.dogsledsaga.c.DemoOverseer;
import com.df.dogsledsaga.c.messages.Messenger;
import com.df.dogsledsaga.c.messages.animsequencers.MessageStepAnimSequencer;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.c.ui.Button;
import com.df.dogsledsaga.enums.League;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.enums.TutorialTopics;
import com.df.dogsledsaga.enums.racetrackfields.ObstacleDensity;
import com.df.dogsledsaga.enums.racetrackfields.RestockDensity;
import com.df.dogsledsaga.enums.racetrackfields.SnowQuality;
import com.df.dogsledsaga.factories.RaceTrackFactory;
import com.df.dogsledsaga.managers.RaceTrackManager;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.messages.MessageStep;
import com.df.dogsledsaga.messages.demo.DemoJumpTopic;
import com.df.dogsledsaga.messages.demo.DemoRaceTwoTopic;
import com.df.dogsledsaga.messages.tutorialsteps.JumpStep;
import com.df.dogsledsaga.systems.trackEntities.JumpSystem;
import com.df.dogsledsaga.utils.RosterUtils;

public class DemoTutorialTest {
	/**
	 * Read before and after the demo run to check the demo never writes the career save.
	 */
	private static final String SAVE = "dogsledsaga-data/teamData.json";

	/** A career save exists, so the main menu opens without its first-run welcome. */
	@BeforeClass
	public static void startGame() throws Exception {
		start();
		run(() -> {
			TeamDataManager.loadTeamData(TeamData.Type.CAREER, true);
			TeamDataManager.addDogToTeamData(RosterUtils.hireDog(0));
			TeamDataManager.saveTeamData();
		});
	}

	private static Messenger messenger() {
		ScreenManager sm = ScreenManager.getInstance();
		// The tutorial screen holds its messenger in a field; other screens hold it on the entity
		// tagged Messenger.
		if (sm.getCurrentScreen() == ScreenList.TUTORIAL) return ((TutorialScreen) sm.getScreenInstance(ScreenList.TUTORIAL)).tutorial;
		return currentWorld().getManager(TagManager.class).getEntity("Messenger").getComponent(Messenger.class);
	}

	private static Object topic() throws Exception {
		return on(() -> messenger().currentTopic);
	}

	private static MessageStep step() throws Exception {
		// Null when no topic runs, so callers can test for a step without indexing steps.
		return on(() -> messenger().currentTopic == null ? null : messenger().steps.get(messenger().currentStepIndex));
	}

	/** Clicks the tutorial message box of the current step, as the player clicks it to read on. */
	private static void clickBox() throws Exception {
		Rectangle r = on(() -> {
			World w = currentWorld();
			MessageStep step = messenger().steps.get(messenger().currentStepIndex);
			// Scans every entity id ever created, skipping inactive ones, for the button whose
			// sequencer belongs to the current step and that is not a click-anywhere button.
			for (int id = 0; id < w.getEntityManager().getTotalCreated(); id++) {
				if (!w.getEntityManager().isActive(id)) continue;
				Entity e = w.getEntity(id);
				MessageStepAnimSequencer s = e.getComponent(MessageStepAnimSequencer.class);
				Button b = e.getComponent(Button.class);
				if (s != null && s.step == step && b != null && !b.clickAnywhere) return new Rectangle(b.rectangle);
			}
			return null;
		});
		// Clicks the centre of the box, and does nothing if the step has none.
		if (r != null) click(r.x + r.width / 2, r.y + r.height / 2);
	}

	/** The tutorial built afresh, as at the game's start, opened from the debug menu. */
	private static void tutorial() throws Exception {
		// Disposing the cached tutorial makes the debug menu build it again from the start.
		run(() -> ScreenManager.getInstance().disposeScreen(ScreenList.TUTORIAL));
		fromDebugMenu(ScreenList.TUTORIAL);
	}

	private static void awaitButton(String label) throws Exception {
		// 240 tries half a second apart give up to two minutes; button throws AssertionError while
		// the label is absent.
		for (int i = 0; i < 240; i++) {
			try {
				button(label);
				return;
			} catch (AssertionError e) {
				seconds(0.5f);
			}
		}
		fail("no " + label + " button");
	}

	@Test
	public void theDemoRunsFromItsStartScreenThroughARaceToTheBetweenRaceScreen() throws Exception {
		String save = on(() -> Gdx.files.external(SAVE).readString());
		show(ScreenList.MAIN_MENU);
		clickButton("Tutorial");
		waitFor(ScreenList.DEMO_HOME);
		clickButton("Start\nDemo");
		waitFor(ScreenList.DEMO);
		seconds(1);
		click(213, 120);
		for (int dogs = 0; dogs < 3; dogs++) {
			waitFor(ScreenList.HIRE);
			clickButton("Hire");
			seconds(0.5f);
			click(213, 52); // the overlay's Continue
		}
		waitFor(ScreenList.DEMO);
		assertEquals(3, (int) on(() -> TeamDataManager.getTeamData().dogDatas.size));
		// A short track (with its one restock post) stands in for the scripted one, so the race ends in seconds.
		run(() -> RaceTrackManager.raceTrack = RaceTrackFactory.createRaceTrack(3, 0.15f, 0, 100,
				SnowQuality.FLAWLESS, RestockDensity.EXCESSIVE, ObstacleDensity.FEW));
		seconds(1);
		click(213, 120);
		waitFor(ScreenList.RACE);
		awaitButton("Continue");
		clickButton("Continue");
		waitFor(ScreenList.DEMO);
		assertTrue(topic() instanceof DemoRaceTwoTopic);
		// One race counted, league moved to TWO, and the career save text the same as before the
		// demo.
		assertEquals(1, (int) on(() -> TeamDataManager.getTeamData().raceCount));
		assertEquals(League.TWO, on(() -> TeamDataManager.getTeamData().currentLeague));
		assertEquals(save, on(() -> Gdx.files.external(SAVE).readString()));
	}

	/** The jump lesson on a first-race track without a boulder: one is brought in, and the team jumps it. */
	@Test
	public void theDemoJumpLessonCompletesOnceTheTeamJumps() throws Exception {
		run(() -> {
			// A fresh demo team of three dogs whose overseer marks the throw and restock lessons
			// seen, on a track with its jump positions cleared.
			TeamData td = TeamDataManager.loadTeamData(TeamData.Type.DEMO, true);
			for (int i = 0; i < 3; i++) TeamDataManager.addDogToTeamData(RosterUtils.hireDog(0));
			td.demoOverseer = new DemoOverseer();
			td.demoOverseer.seenThrow = td.demoOverseer.seenRestock = true;
			RaceTrackManager.raceTrack = RaceTrackFactory.createRaceTrack(3, 1.25f, 0, 100,
					SnowQuality.FLAWLESS, RestockDensity.EXCESSIVE, ObstacleDensity.FEW);
			RaceTrackManager.raceTrack.jumpPositions.clear();
			// Dropping every cached screen makes the race screen build from this team and track.
			ScreenManager.getInstance().disposeAllScreens();
			ScreenManager.getInstance().show(ScreenList.RACE);
		});
		// Up to 100 waits of 0.1 s, ten seconds in all, for the jump step to become current.
		for (int i = 0; i < 100 && !(step() instanceof JumpStep); i++) seconds(0.1f);
		assertTrue(topic() instanceof DemoJumpTopic);
		for (int i = 0; i < 600 && step() instanceof JumpStep; i++) {
			if (on(() -> currentWorld().getManager(TagManager.class).getEntity("Team").getComponent(Team.class).approachingJump)) click(213, 120);
			else frames(2);
		}
		assertTrue(topic() instanceof DemoJumpTopic);
		// The lesson moved on to its step at index 1 after exactly one jump.
		assertEquals(1, (int) on(() -> messenger().currentStepIndex));
		assertEquals(1, (int) on(() -> currentWorld().getSystem(JumpSystem.class).getJumpCount()));
	}

	@Test
	public void theTutorialsFirstTopicsCompleteInOrderAfterThePlayersActions() throws Exception {
		tutorial();
		List<Object> topics = new ArrayList<>();
		boolean thrown = false;
		// Runs at most 200 rounds until the HUNGER topic, recording each new topic in the order it
		// appears.
		for (int i = 0; i < 200 && topic() != TutorialTopics.HUNGER; i++) {
			if (!topics.contains(topic())) topics.add(topic());
			MessageStep step = step();
			// A step with preventAdvance waits for a throw; the first time, a box click is tried
			// and must leave the same step current.
			if (step.preventAdvance) {
				if (!thrown) {
					clickBox();
					seconds(0.5f);
					assertSame("a click alone does not throw", step, step());
				}
				thrown = true;
				throwAt(i % 3);
				seconds(1);
			} else {
				seconds(1);
				clickBox();
			}
		}
		assertEquals(Arrays.asList(TutorialTopics.WELCOME, TutorialTopics.THROW), topics);
		assertSame(TutorialTopics.HUNGER, topic());
	}

	@Test
	public void theTutorialPauseMenuSwitchesTopicsAndResumesToClickableMessages() throws Exception {
		tutorial();
		seconds(3.5f);
		// P opens the pause menu, and Trees switches straight to the TREE topic.
		key(Keys.P);
		clickButton("Trees");
		assertSame(TutorialTopics.TREE, topic());
		seconds(3);
		assertEquals(1, (int) on(() -> messenger().currentStepIndex));
		// Hiding and unpausing with keys leaves no menu behind and the message box still clickable.
		key(Keys.P);
		key(Keys.H);
		key(Keys.P);
		key(Keys.H);
		key(Keys.P);
		key(Keys.P);
		seconds(1);
		clickBox();
		seconds(1);
		// The click on the box moved the TREE topic from step 1 to step 2.
		assertEquals(2, (int) on(() -> messenger().currentStepIndex));
		key(Keys.P);
		clickButton("End Tutorial");
		waitFor(ScreenList.MAIN_MENU);
	}
}
