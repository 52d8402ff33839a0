/*
 * Runs whole races in the live game and checks feeding, hunger incidents, jumps and crashes, the
 * finish and its winnings, the save written afterwards, and pausing and forfeiting. race() builds
 * and saves a new career team, sets the track on RaceTrackManager and shows the race screen. It
 * keeps the screen and its world in static fields, which helpers such as tagged(), fullness() and
 * shownTexts() read. Every test calls race() first, so those helpers refer to the race it started.
 * Checks poll the game state with time limits through waitUntil, which fails the test when a
 * condition doesn't become true in time.
 */
package com.df.dogsledsaga.screens;

import static com.df.dogsledsaga.GameHarness.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;

import com.artemis.Component;
import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.artemis.managers.TagManager;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.ScreenUtils;
import com.df.dogsledsaga.GameRes;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.Hunger;
import com.df.dogsledsaga.c.food.FoodBag;
import com.df.dogsledsaga.c.team.Jumper;
import com.df.dogsledsaga.c.team.Racer;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.c.track.trackEntities.Popup;
import com.df.dogsledsaga.c.track.trackEntities.Wind;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.enums.racetrackfields.ObstacleDensity;
import com.df.dogsledsaga.enums.racetrackfields.RestockDensity;
import com.df.dogsledsaga.enums.racetrackfields.SnowQuality;
import com.df.dogsledsaga.factories.RaceTrackFactory;
import com.df.dogsledsaga.managers.RaceTrackManager;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.screens.utils.ScreenSelectionUtils;
import com.df.dogsledsaga.systems.race.FoodSystem;
import com.df.dogsledsaga.systems.race.PostRaceDataSystem;
import com.df.dogsledsaga.systems.race.TangleSystem;
import com.df.dogsledsaga.utils.FileUtils;
import com.df.dogsledsaga.utils.RosterUtils;
import com.df.dogsledsaga.utils.SaveUtils;

/** Races run as "Start!" opens them, for a fresh career team of three hired dogs, on short tracks from RaceTrackFactory. */
public class RaceTest {
	private static RaceScreen screen;
	private static World world;

	@BeforeClass
	public static void startGame() throws Exception {
		start();
	}

	private static void race(RaceTrack track) throws Exception {
		run(() -> {
			TeamDataManager.loadTeamData(TeamData.Type.CAREER, true);
			for (int i = 0; i < 3; i++) TeamDataManager.addDogToTeamData(RosterUtils.hireDog(0));
			// As paying the first dues leaves it.
			TeamDataManager.getTeamData().weeksTillDues = 4;
			// This save is the baseline for later checks: the weeksTillDues of 4 set here becomes
			// 3 in the save written after one race.
			TeamDataManager.saveTeamData();
			RaceTrackManager.raceTrack = track;
			ScreenManager.getInstance().disposeAllScreens();
			screen = (RaceScreen) ScreenManager.getInstance().show(ScreenList.RACE);
			world = screen.getWorld();
		});
		// Two frames let the race screen start before the test continues.
		frames(2);
	}

	private static RaceTrack track(float minutes, SnowQuality snow, ObstacleDensity obstacles) {
		// The 400 passed here is the same value the finish tests pass to
		// SaveUtils.calculateWinnings.
		return RaceTrackFactory.createRaceTrack(3, minutes, 0, 400, snow, RestockDensity.EXCESSIVE, obstacles);
	}

	private static <T extends Component> T tagged(String tag, Class<T> type) {
		// Reads from the world of whichever race race() last started.
		return world.getManager(TagManager.class).getEntity(tag).getComponent(type);
	}

	private static Team team() {
		return tagged("Team", Team.class);
	}

	private static void waitUntil(float s, Callable<Boolean> check) throws Exception {
		// Fails with a message naming the time limit when within reports false.
		assertTrue("not within " + s + " s", within(s, check));
	}

	/** Holds the mouse down in the sky (away from the dogs) for the given seconds, then lets go. */
	private static void throwFood(float s) throws Exception {
		pressInSky(true);
		seconds(s);
		pressInSky(false);
	}

	private static void pressInSky(boolean down) throws Exception {
		run(() -> {
			// Horizontal centre, one eighth of the window height from the top; touch coordinates
			// passed to the input processor have their origin at the top left.
			int x = Gdx.graphics.getWidth() / 2, y = Gdx.graphics.getHeight() / 8;
			if (down) Gdx.input.getInputProcessor().touchDown(x, y, 0, 0);
			else Gdx.input.getInputProcessor().touchUp(x, y, 0, 0);
		});
	}

	private static float[] fullness() {
		// Returns values in the order of the Dogs group. Callers compare arrays index by index,
		// which relies on that order being the same between calls.
		ImmutableBag<Entity> dogs = world.getManager(GroupManager.class).getEntities("Dogs");
		float[] f = new float[dogs.size()];
		for (int i = 0; i < f.length; i++) f[i] = dogs.get(i).getComponent(Hunger.class).fullness;
		return f;
	}

	private static TeamData save() {
		// Reads the teamData save from disk, not the in-memory team.
		return FileUtils.loadJson(TeamData.class, "teamData");
	}

	@Test
	public void feedingFillsAHungryDogAndTheBagEmptiesAndRestocks() throws Exception {
		race(track(0.5f, SnowQuality.DISASTROUS, ObstacleDensity.FEW));
		waitUntil(10, () -> team().raceActive);
		// The component itself is kept, so later reads of bag.count see the live value.
		FoodBag bag = on(() -> tagged("FoodBag", FoodBag.class));
		float top = on(() -> team().speed);
		// Unfed in the worst snow, the dogs tire and the team slows down.
		waitUntil(20, () -> team().speed < top * 0.9f);
		// A catch shows as a jump in one dog's fullness from one frame to the next (less near full).
		float[][] last = {on(RaceTest::fullness)};
		Callable<Boolean> fed = () -> {
			float[] f = fullness();
			boolean up = false;
			// A rise of 0.2 or more in any dog since the previous poll counts as a catch. For
			// example, 0.35 to 0.6 is a rise of 0.25 and counts, while a steady rise of 0.01 per
			// poll never does.
			for (int i = 0; i < f.length; i++) up |= f[i] - last[0][i] >= 0.2f;
			// Each call advances the snapshot, so every comparison is between two consecutive
			// polls.
			last[0] = f;
			return up;
		};
		boolean caught = false;
		// Up to six tries, each aimed at the currently hungriest dog and given two seconds to show
		// a catch.
		for (int k = 0; k < 6 && !caught; k++) {
			// the hungriest dog
			float[] f = on(RaceTest::fullness);
			int dog = 0;
			// Ties keep the lower index: [0.5, 0.3, 0.3] picks dog 1.
			for (int i = 1; i < f.length; i++) if (f[i] < f[dog]) dog = i;
			throwAt(dog);
			caught = within(2, fed);
		}
		assertTrue("a dog caught food and got fuller", caught);
		assertTrue(on(() -> world.getSystem(FoodSystem.class).getFoodsCaught()) > 0);
		// Throw until the bag is empty: nothing more is thrown, until a restock post fills it.
		while (on(() -> bag.count) > 0) throwFood(0.3f);
		int thrown = on(() -> world.getSystem(FoodSystem.class).getFoodsThrown());
		// A press on the empty bag throws nothing and shows its empty slots red: most of the last slot's
		// inside is drawn red (a restock refills from the first slot).
		pressInSky(true);
		frames(1);
		boolean red = on(() -> {
			// Renders a frame right here so that the framebuffer read below holds the current
			// drawing of the bag.
			Gdx.app.getApplicationListener().render();
			Position bagPos = tagged("FoodBag", Position.class);
			// In virtual units: the bag's position plus the x of the last slot within fullNS.
			float slotX = bagPos.x + bag.fullNS.getSpriteX(bag.capacity - 1);
			// Converts virtual units to window pixels. A window four times the virtual width gives
			// a scale of 4, so the 7×4 area becomes 28×16 pixels.
			float scale = Gdx.graphics.getWidth() / (float) GameRes.VIRTUAL_WIDTH;
			// Reads a 7×4 area starting 2 units in from the slot's corner, where the constructor
			// placed the bone sprite.
			Pixmap inside = ScreenUtils.getFrameBufferPixmap((int) ((slotX + 2) * scale), (int) ((bagPos.y + 2) * scale), (int) (7 * scale), (int) (4 * scale));
			int n = 0;
			Color c = new Color();
			for (int x = 0; x < inside.getWidth(); x++)
				for (int y = 0; y < inside.getHeight(); y++) {
					Color.rgba8888ToColor(c, inside.getPixel(x, y));
					// A pixel counts as red when its red channel is more than twice both green and
					// blue; shadowColorRed (0.63, 0.07, 0.07) qualifies.
					if (c.r > 2 * c.g && c.r > 2 * c.b) n++;
				}
			// Requires more than half the pixels to be red: for 28×16 = 448 pixels, that is at
			// least 225.
			boolean mostly = n * 2 > inside.getWidth() * inside.getHeight();
			// A Pixmap holds native memory, so it is disposed before returning.
			inside.dispose();
			return mostly;
		});
		seconds(0.3f);
		pressInSky(false);
		assertEquals(thrown, (int) on(() -> world.getSystem(FoodSystem.class).getFoodsThrown()));
		assertTrue("the empty slot shows red", red);
		// The restock must refill every slot within 30 s.
		waitUntil(30, () -> bag.count == bag.capacity);
	}

	@Test
	public void aDogLeftSlowCountsTheLongSlowSpellOnce() throws Exception {
		race(track(1f, SnowQuality.FLAWLESS, ObstacleDensity.FEW));
		waitUntil(10, () -> team().raceActive);
		Hunger hunger = on(() -> world.getManager(GroupManager.class).getEntities("Dogs").get(0).getComponent(Hunger.class));
		int before = on(() -> hunger.incidents);
		// Left unfed at the edge of the slow level: the drop to it counts 2, and staying slow past 8 s 2 more.
		run(() -> hunger.fullness = Hunger.fullnessCutoffLo);
		// Ten seconds covers both the drop and the 8 s slow spell, so the expected total is 4
		// above the count taken earlier.
		seconds(10);
		assertEquals(before + 4, (int) on(() -> hunger.incidents));
	}

	@Test
	public void jumpingClearsAJumpAndMissingOneCrashes() throws Exception {
		RaceTrack track;
		// Track creation is repeated until the track has at least two jumps, a tree and a wind.
		// The test needs one jump to clear, one to miss, and the tree sign and gust it watches
		// for.
		do track = track(1f, SnowQuality.FLAWLESS, ObstacleDensity.HIGH);
		while (track.jumpPositions.size < 2 || track.treePositions.size == 0 || track.windPositions.size == 0);
		race(track);
		// A tangled dog can't jump: towlines held untangled (the tutorial's switch), the jump alone decides.
		run(() -> world.getSystem(TangleSystem.class).setOverrideTangle(true));
		Jumper lead = on(() -> tagged("leadDog", Jumper.class));
		Wind wind = on(() -> tagged("Wind", Wind.class));
		Popup treeSign = on(() -> tagged("Tree", Popup.class));
		boolean[] gust = {false}, sign = {false};
		// Each poll also records whether a wind gust or the tree sign has appeared at any point,
		// and returns whether the team is approaching a jump.
		Callable<Boolean> watch = () -> {
			gust[0] |= wind.strength > 0;
			sign[0] |= treeSign.show;
			return team().approachingJump;
		};
		waitUntil(60, watch);
		// Three presses of Space during the approach; the lead dog gaining height within 3 s
		// confirms the jump.
		for (int i = 0; i < 3; i++) key(Input.Keys.SPACE);
		waitUntil(3, () -> lead.height > 0);
		// Speed just after takeoff is the reference for both checks: above half of it means there
		// was no crash, below half means there was one.
		float cleared = on(() -> team().speed);
		// Waits for the approach flag to clear, which means the team is past this jump.
		waitUntil(60, () -> !watch.call());
		assertTrue("no crash on a cleared jump", on(() -> team().speed) > cleared * 0.5f);
		// The next jump, left alone, knocks the team down to a quarter of its speed.
		waitUntil(60, watch);
		// A crash shows either as a queued crash on the lead dog or as shake on the terrain
		// camera. watch keeps running here so that gusts and signs are still recorded.
		waitUntil(20, () -> { watch.call(); return lead.queueCrash || tagged("Terrain", TerrainCamera.class).shake > 0; });
		assertTrue(on(() -> team().speed) < cleared * 0.5f);
		// The gust and the tree sign may have appeared at any point during the run.
		waitUntil(60, () -> { watch.call(); return gust[0] && sign[0]; });
	}

	@Test
	public void theRaceEndsWithAPlaceAndItsWinnings() throws Exception {
		race(track(0.2f, SnowQuality.FLAWLESS, ObstacleDensity.FEW));
		Racer racer = on(() -> tagged("Team", Racer.class));
		waitUntil(10, () -> team().raceActive);
		waitUntil(5, () -> racer.place >= 1 && racer.place <= 5);
		waitUntil(60, () -> racer.finished);
		// Read after the finish; the assertion after Continue checks that the place stays the
		// same.
		int place = racer.place;
		// The results show the amount on a line after "Winnings:", prefixed with "$".
		String winnings = "Winnings:\n$" + SaveUtils.calculateWinnings(400, place);
		// Continue is pressed only once pausing is prevented.
		waitUntil(10, () -> screen.isPausePrevented());
		button("Continue");
		assertEquals(place, racer.place);
		assertTrue(on(() -> texts().contains(winnings)));
	}

	@Test
	public void afterTheRaceTheSaveHasTheWinningsAndANewWeek() throws Exception {
		race(track(0.2f, SnowQuality.FLAWLESS, ObstacleDensity.FEW));
		Racer racer = on(() -> tagged("Team", Racer.class));
		waitUntil(60, () -> screen.isPausePrevented());
		int won = SaveUtils.calculateWinnings(400, racer.place);
		// The dog event cards come first when there are any; otherwise the week's router decides.
		ScreenList next = on(() -> world.getSystem(PostRaceDataSystem.class).getTopics().size > 0 ? ScreenList.MESSAGE : ScreenSelectionUtils.getScreenBeforeChooseRace());
		clickButton("Continue");
		waitFor(next);
		TeamData saved = on(RaceTest::save);
		// Money equals exactly this race's winnings. One race moves weeksTillDues from the 4 set
		// in race() to 3.
		assertEquals(won, saved.money);
		assertEquals(1, saved.raceCount);
		assertEquals(1, saved.weeksActive);
		assertEquals(3, saved.weeksTillDues);
		assertEquals(1, saved.dogDatas.get(0).raceCount);
	}

	@Test
	public void pauseHideResumeAndForfeit() throws Exception {
		race(track(1f, SnowQuality.FLAWLESS, ObstacleDensity.FEW));
		WorldPos pos = on(() -> tagged("Team", WorldPos.class));
		waitUntil(10, () -> team().raceActive);
		key(Input.Keys.P);
		// When the pause menu shows, its "Paused" text is drawn at scale 2.
		assertEquals(2, on(() -> text("Paused").getScaleX()), 0);
		float x = on(() -> pos.x);
		seconds(0.5f);
		// The team doesn't move while the game is paused.
		assertEquals(x, on(() -> pos.x), 0);
		button("Resume");
		// H pauses without showing the "Paused" text; after a second H, P leaves the game
		// unpaused.
		key(Input.Keys.H);
		assertTrue(on(screen::isPausedGame));
		assertFalse(on(() -> texts().contains("Paused")));
		key(Input.Keys.H);
		key(Input.Keys.P);
		assertFalse(on(screen::isPausedGame));
		seconds(0.5f);
		assertTrue(on(() -> pos.x) > x);
		// Escape also opens the pause menu, and its Resume button unpauses the game.
		key(Input.Keys.ESCAPE);
		clickButton("Resume");
		assertFalse(on(screen::isPausedGame));
		key(Input.Keys.P);
		// Forfeiting leads to a message screen. It still counts a race and a week toward dues,
		// with no money won.
		clickButton("Forfeit");
		waitFor(ScreenList.MESSAGE);
		TeamData saved = on(RaceTest::save);
		assertEquals(0, saved.money);
		assertEquals(1, saved.raceCount);
		assertEquals(3, saved.weeksTillDues);
	}

	private static Text text(String string) {
		// Returns the first text whose string matches exactly, or null when none does, in which
		// case a call such as getScaleX throws.
		for (Text t : shownTexts()) if (t.getString().equals(string)) return t;
		return null;
	}

	/** Every text the race shows, joined by '|'. */
	private static String texts() {
		StringBuilder s = new StringBuilder();
		// Texts are separated by '|', so a contains check on a string without '|', such as the
		// winnings line, can only match inside a single text.
		for (Text t : shownTexts()) s.append(t.getString()).append('|');
		return s.toString();
	}

	private static List<Text> shownTexts() {
		List<Text> texts = new ArrayList<>();
		// Collects the Text displayables from every active entity's Display component, in entity
		// id order.
		for (int id = 0; id < world.getEntityManager().getTotalCreated(); id++) {
			if (!world.getEntityManager().isActive(id)) continue;
			Display d = world.getEntity(id).getComponent(Display.class);
			if (d != null && d.displayable instanceof Text) texts.add((Text) d.displayable);
		}
		return texts;
	}
}
