/*
 * Checks how dog traits behave in a real race. team() writes a career whose hired dogs are shaped
 * by per-dog setters, together with a new race track for that many dogs. race() disposes every
 * screen and shows a new race screen, then returns its artemis World. Race dogs are looked up by
 * their DogData id in the "Dogs" group. Tests poll their components with within until each
 * expected state has been seen, moving rivals, food and restocks into place as they go. Code that
 * touches entities or input runs inside run or on.
 */
package com.df.dogsledsaga.systems;

import static com.df.dogsledsaga.GameHarness.*;
import static org.junit.Assert.*;

import java.util.function.Consumer;

import org.junit.BeforeClass;
import org.junit.Test;

import com.artemis.Component;
import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.artemis.managers.TagManager;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.Opponent;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.display.CameraFlashTarget;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.*;
import com.df.dogsledsaga.c.dogs.faults.Fault;
import com.df.dogsledsaga.c.dogs.faults.WaveringFault;
import com.df.dogsledsaga.c.dogs.favorites.FavoriteThing;
import com.df.dogsledsaga.c.dogs.skills.GoodCatchSkill;
import com.df.dogsledsaga.c.dogs.skills.Skill;
import com.df.dogsledsaga.c.dogs.statuseffects.DragArrows;
import com.df.dogsledsaga.c.dogs.statuseffects.ExclamationMark;
import com.df.dogsledsaga.c.dogs.statuseffects.SpeedGhost;
import com.df.dogsledsaga.c.dogs.statuseffects.TapPrompt;
import com.df.dogsledsaga.c.food.Food;
import com.df.dogsledsaga.c.team.Jumper;
import com.df.dogsledsaga.c.team.Racer;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.c.ui.FavPopup;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.enums.FameTrigger;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.enums.dogfields.race.DogSpeed;
import com.df.dogsledsaga.enums.dogfields.traits.FaultType;
import com.df.dogsledsaga.enums.dogfields.traits.FavoriteThingType;
import com.df.dogsledsaga.enums.dogfields.traits.SkillType;
import com.df.dogsledsaga.enums.racetrackfields.ObstacleDensity;
import com.df.dogsledsaga.enums.racetrackfields.RestockDensity;
import com.df.dogsledsaga.enums.racetrackfields.SnowQuality;
import com.df.dogsledsaga.enums.states.DogHeadState;
import com.df.dogsledsaga.factories.FoodFactory;
import com.df.dogsledsaga.factories.RaceTrackFactory;
import com.df.dogsledsaga.journal.GeneralJournalEntry;
import com.df.dogsledsaga.journal.JournalPrompt;
import com.df.dogsledsaga.journal.prompts.dogtraits.SkillJournalPrompt;
import com.df.dogsledsaga.managers.RaceTrackManager;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.screens.RaceScreen;
import com.df.dogsledsaga.systems.race.FameSystem;
import com.df.dogsledsaga.utils.RosterUtils;

/** The dogs' traits in a real race: a career team whose dogs carry the fault, skill or favourite in their data. */
public class TraitsTest {
	@BeforeClass
	public static void startGame() throws Exception {
		start();
	}

	/** A fresh career of hired dogs (happy, then shaped by each setter) on a new track of the given minutes. */
	@SafeVarargs
	private static void team(float minutes, Consumer<DogData>... dogs) throws Exception {
		run(() -> {
			// dogs.length, the track length in minutes, pristine snow, excessive restocks and few
			// obstacles are all passed to the track factory.
			RaceTrackManager.raceTrack = RaceTrackFactory.createRaceTrack(dogs.length, minutes, 0, 100, SnowQuality.PRISTINE, RestockDensity.EXCESSIVE, ObstacleDensity.FEW);
			TeamDataManager.loadTeamData(TeamData.Type.CAREER, true);
			for (Consumer<DogData> setter : dogs) {
				DogData d = RosterUtils.hireDog(0);
				// Happiness is set to 1 before the setter runs, so dogs stay happy unless a setter
				// lowers it, as the fault tests do with 0.
				d.happiness = 1;
				setter.accept(d);
				TeamDataManager.addDogToTeamData(d);
			}
			TeamDataManager.saveTeamData();
		});
	}

	private static World race() throws Exception {
		run(() -> {
			// Disposing every screen first makes show build a new race screen rather than reuse
			// one from an earlier race.
			ScreenManager.getInstance().disposeAllScreens();
			ScreenManager.getInstance().show(ScreenList.RACE);
		});
		// Two frames pass before the world is read.
		frames(2);
		return on(() -> ((RaceScreen) ScreenManager.getInstance().getScreenInstance(ScreenList.RACE)).getWorld());
	}

	@SafeVarargs
	private static World race(float minutes, Consumer<DogData>... dogs) throws Exception {
		team(minutes, dogs);
		return race();
	}

	/** The race dog made from the team's dog of that id. */
	private static Entity dog(World w, int id) {
		ImmutableBag<Entity> dogs = w.getManager(GroupManager.class).getEntities("Dogs");
		// Linear search of the Dogs group. A missing id raises an AssertionError, so it shows up
		// as a test failure.
		for (int i = 0; i < dogs.size(); i++) if (dogs.get(i).getComponent(DogData.class).id == id) return dogs.get(i);
		throw new AssertionError("no dog " + id);
	}

	private static <T extends Component> T c(World w, int id, Class<T> type) {
		return dog(w, id).getComponent(type);
	}

	private static Entity tagged(World w, String tag) {
		return w.getManager(TagManager.class).getEntity(tag);
	}

	private static Array<Entity> all(World w, Class<? extends Component> type) {
		Array<Entity> found = new Array<>();
		// As in the screen tests, ids up to the number ever created are scanned and inactive ones
		// are skipped.
		for (int id = 0; id < w.getEntityManager().getTotalCreated(); id++)
			if (w.getEntityManager().isActive(id) && w.getEntity(id).getComponent(type) != null) found.add(w.getEntity(id));
		return found;
	}

	/** A bone thrown so that it drops into the dog's mouth, as a throw from the sled does. */
	private static void feed(World w, int id, FameTrigger... fame) {
		Entity dog = dog(w, id);
		Position p = dog.getComponent(Position.class);
		DogFoodCollision mouth = dog.getComponent(DogFoodCollision.class);
		// Fullness is set to 0.5 before each throw.
		dog.getComponent(Hunger.class).fullness = 0.5f;
		// The bone starts 42 units left of the mouth's hit point, level with it. Each fame trigger
		// given is then added to the food's fame potential.
		Entity food = FoodFactory.createFood(w, tagged(w, "Terrain").getComponent(TerrainCamera.class), 42, 8, p.x + mouth.hitX - 42, p.y + mouth.hitY, 0);
		for (FameTrigger t : fame) FameSystem.incrementFoodFamePotential(food.getComponent(Food.class), t);
	}

	/** Puts a rival sled the given distance ahead of the team (negative: behind). */
	private static void rival(World w, Entity opponent, float ahead) {
		// The offset is measured from the team's WorldPos x, so 200 puts the rival 200 ahead and
		// -20000 far behind.
		opponent.getComponent(WorldPos.class).x = tagged(w, "Team").getComponent(WorldPos.class).x + ahead;
	}

	/** The player's finger at a point of the 426 x 240 view: "down", "drag" and/or "up"; call on the render thread. */
	private static void touch(String what, float x, float y) {
		// Scales view points to the live window size and flips y. In an 852 x 480 window, view
		// (63, 190) maps to (126, 100).
		int sx = (int) (x / 426 * Gdx.graphics.getWidth()), sy = (int) (Gdx.graphics.getHeight() - y / 240 * Gdx.graphics.getHeight());
		// Each word present fires its own event, so "drag up" sends a drag and then an up at the
		// same point.
		if (what.contains("down")) Gdx.input.getInputProcessor().touchDown(sx, sy, 0, 0);
		if (what.contains("drag")) Gdx.input.getInputProcessor().touchDragged(sx, sy, 0);
		if (what.contains("up")) Gdx.input.getInputProcessor().touchUp(sx, sy, 0, 0);
	}

	private static void press(String what, float x, float y) throws Exception {
		run(() -> touch(what, x, y));
		frames(1);
	}

	@Test
	public void aDogDraggedInTheLineupRunsThereTanglesIsTappedFreeAndShiftsWhenDragged() throws Exception {
		// Dog 0 is tangle-prone and unhappy; two plain dogs fill the team.
		team(2, d -> { d.faultType = FaultType.TANGLE_PRONE; d.happiness = 0; }, d -> {}, d -> {});
		// The team screen: dog 0's card dropped on the middle slot swaps it with dog 1.
		show(ScreenList.TEAM_MENU);
		// Drags dog 0's card from x 63 through 80, 100, 120 and 140, then releases it at 141, so
		// lineup slot 0 now holds dog 1.
		press("down", 63, 190);
		for (int x = 80; x <= 140; x += 20) press("drag", x, 190);
		press("drag up", 141, 190);
		assertEquals(1, (int) on(() -> TeamDataManager.getTeamData().activeDogLineup.get(0)));
		World w = race();
		assertEquals(1, (int) on(() -> c(w, 0, RaceDog.class).linePos));

		// The tangle-prone dog snags its towline each stride until it tangles: slow, no jumping, a tap prompt.
		assertTrue(within(90, () -> c(w, 0, RaceDog.class).tangled));
		Entity tangled = on(() -> dog(w, 0));
		RaceDog dog = tangled.getComponent(RaceDog.class);
		Position p = tangled.getComponent(Position.class);
		assertTrue(on(() -> dog.speedLevel == DogSpeed.SLOW && dog.lockSpeedLevel && tangled.getComponent(Jumper.class).blockJump && tangled.getComponent(TapPrompt.class).active));
		// Each tap takes about one second off the tangle time, within 0.3.
		float before = on(() -> dog.tangleTime);
		click(p.x + 10, p.y + 10);
		assertEquals(before - 1, on(() -> dog.tangleTime), 0.3f);
		// Taps again, at most ten more times, until the dog is free.
		for (int i = 0; i < 10 && on(() -> dog.tangled); i++) click(p.x + 10, p.y + 10);
		assertTrue(on(() -> !dog.tangled && !dog.lockSpeedLevel && !tangled.getComponent(TapPrompt.class).active && !tangled.getComponent(Jumper.class).blockJump));

		// A sideways drag of more than 4 px moves the dog one big step in line, with the arrow; 3 px do nothing.
		PositionDrift drift = tangled.getComponent(PositionDrift.class);
		float x = p.x + 10, y = p.y + 10;
		press("down", x, y);
		// The offset is read and the release is sent in the same step. A positive offset releases
		// 10 px left, so dir is -1 and the offset should drop by the largest magnitude.
		float offset = on(() -> {
			float was = drift.desiredOffset;
			touch("up", x + (was > 0 ? -10 : 10), y);
			return was;
		});
		int dir = offset > 0 ? -1 : 1;
		frames(1);
		assertEquals(offset + dir * PositionDrift.MAGNITUDES[PositionDrift.MAGNITUDES.length - 1], on(() -> drift.desiredOffset), 0.01f);
		assertEquals(dir > 0 ? DragArrows.State.DRAG_RIGHT : DragArrows.State.DRAG_LEFT, on(() -> tangled.getComponent(DragArrows.class).state));
		float dragged = on(() -> drift.desiredOffset), x2 = p.x + 10;
		press("down", x2, y);
		// A 3 px drag is below the threshold and leaves the offset unchanged.
		press("up", x2 + 3, y);
		assertEquals(dragged, on(() -> drift.desiredOffset), 0.01f);
	}

	@Test
	public void eachFaultFiresForItsDogWithItsEffectAndEndsByItsTimer() throws Exception {
		FaultType[] faults = {FaultType.DROP_SPEED, FaultType.BOTTOMLESS_PIT, FaultType.TANGLE_PRONE, FaultType.TOO_PROUD, FaultType.WAVERING};
		int[] n = {0};
		// The shared counter gives the fault at index i to the dog with id i, in setter order.
		Consumer<DogData> unhappy = d -> { d.faultType = faults[n[0]++]; d.happiness = 0; };
		World w = race(2, unhappy, unhappy, unhappy, unhappy, unhappy);
		int[] phase = new int[5];
		boolean[] panted = new boolean[1];
		// Each dog's phase goes from 0 to 1 when its fault is active with its effect and ears
		// back, and from 1 to 2 when both end. A sum of 10 means all five completed both steps
		// within 90 s.
		assertTrue(within(90, () -> {
			panted[0] |= all(w, Breath.class).size > 0;
			for (int i = 0; i < 5; i++) {
				Entity e = dog(w, i);
				RaceDog d = e.getComponent(RaceDog.class);
				Hunger h = e.getComponent(Hunger.class);
				// The per-dog checks are: 0, a locked speed while untangled; 1, hunger at double
				// rate and maximum; 2, tangle-prone with a Paw; 3, blocked breath; 4, a non-zero
				// wavering offset.
				boolean active = e.getComponent(Fault.class).active, effect =
					i == 0 ? d.lockSpeedLevel && !d.tangled :
					i == 1 ? h.rateCoefficient == 2 && h.rate == Hunger.rateMax :
					i == 2 ? d.tangleProne && e.getComponent(Paw.class) != null :
					i == 3 ? d.blockBreath : e.getComponent(WaveringFault.class).offsetX != 0;
				// A fault shows as ears back, its effect holds while it lasts and goes when it ends.
				if (phase[i] == 0 && active && effect && e.getComponent(DogHead.class).restState == DogHeadState.EARS_BACK) phase[i] = 1;
				if (phase[i] == 1 && !active && !effect) phase[i] = 2;
			}
			return phase[0] + phase[1] + phase[2] + phase[3] + phase[4] == 10;
		}));
		assertTrue(panted[0]);

		// The situational faults: a bad catcher lets food fly through, a choker slows near a rival, a greedy dog eyes a restock.
		FaultType[] more = {FaultType.MISS_CATCH, FaultType.CHOKE, FaultType.RESTOCK_THEIF};
		n[0] = 0;
		unhappy = d -> { d.faultType = more[n[0]++]; d.happiness = 0; };
		// A second race gives the three faults to dogs 0, 1 and 2.
		World w2 = race(2, unhappy, unhappy, unhappy);
		boolean[] seen = new boolean[3];
		Entity restock = tagged(w2, "Restock"), musher = tagged(w2, "Musher");
		assertTrue(within(90, () -> {
			Entity miss = dog(w2, 0), choke = dog(w2, 1), thief = dog(w2, 2);
			// One bone is thrown at dog 0, once, while its fault is active and no food is in
			// flight.
			if (miss.getComponent(Fault.class).active && miss.getComponent(RaceDog.class).missCatches && all(w2, Food.class).size == 0 && !seen[0]) {
				feed(w2, 0);
				seen[0] = true;
			}
			if (choke.getComponent(Fault.class).active) {
				// Keeps a rival 200 ahead while the choke fault is active.
				rival(w2, all(w2, Opponent.class).first(), 200);
				RaceDog d = choke.getComponent(RaceDog.class);
				seen[1] |= d.lockSpeedLevel && d.speedLevel == DogSpeed.SLOW && choke.getComponent(ExclamationMark.class).active;
			}
			if (thief.getComponent(Fault.class).active && !seen[2]) {
				// Shifts the restock's WorldPos so that its Position lands 200 right of the
				// musher. If the restock is at 500 and the musher at 100, x changes by 100 + 200 -
				// 500 = -200.
				restock.getComponent(WorldPos.class).x += musher.getComponent(Position.class).x + 200 - restock.getComponent(Position.class).x;
				seen[2] = thief.getComponent(ExclamationMark.class).active;
			}
			return seen[0] && seen[1] && seen[2];
		}));
		seconds(1.5f);
		// After 1.5 s more, the thrown bone has not been caught.
		assertEquals(0, (int) on(() -> c(w2, 0, Hunger.class).foodsCaught));
	}

	@Test
	public void eachSkillFiresAtItsPositionWithItsEffect() throws Exception {
		SkillType[] skills = {SkillType.SPEED_BOOST, SkillType.SLOW_HUNGER, SkillType.NO_TANGLE, SkillType.CHARGE_UP, SkillType.BLOCK_SPEED_DROP};
		int[] n = {0};
		// Each dog gets the skill at its setter index, all at skill level 4.
		Consumer<DogData> skilled = d -> { d.skillType = skills[n[0]++]; d.skillLevel = 4; };
		World r = race(2, skilled, skilled, skilled, skilled, skilled);
		boolean[] seen = new boolean[6];
		within(90, () -> {
			for (int i = 0; i < 5; i++) {
				Entity e = dog(r, i);
				Skill s = e.getComponent(Skill.class);
				RaceDog d = e.getComponent(RaceDog.class);
				Hunger h = e.getComponent(Hunger.class);
				if (s.count == 4) continue;
				// ghost means a speed coefficient of 1.5 with a SpeedGhost. It is used by
				// SPEED_BOOST, and by CHARGE_UP once that has been active for more than 6 s.
				boolean ghost = d.speedCoefficient == 1.5f && e.getComponent(SpeedGhost.class) != null;
				// The second-wind dog tires while its skill is on, and gets a refill with a "!".
				if (i == 4 && s.active && s.activeTime > 1) seen[5] = (h.fullness = 0.3f) > 0;
				seen[i] |= i == 0 ? ghost : i == 1 ? h.rateCoefficient == 0.5f : i == 2 ? d.tangleBlocked && e.getComponent(Paw.class) != null :
					i == 3 ? ghost && s.activeTime > 6 : seen[5] && h.fullness > 0.6f && e.getComponent(ExclamationMark.class).active;
			}
			return seen[0] && seen[1] && seen[2] && seen[3] && seen[4];
		});
		// within's result is ignored above; comparing the whole array here shows which skill was
		// never seen.
		assertEquals("[true, true, true, true, true, true]", java.util.Arrays.toString(seen));

		// The general skill question is still pending from an earlier race: it is not asked twice.
		team(2, d -> { d.skillType = SkillType.COMPETITIVE; d.skillLevel = 4; }, d -> { d.skillType = SkillType.GOOD_CATCH; d.skillLevel = 4; }, d -> {});
		// A SKILL prompt for dog 0 already exists before this race, so the count at the end must
		// still be 1.
		run(() -> TeamDataManager.getTeamData().journalPrompts.add(new SkillJournalPrompt(TeamDataManager.getTeamData().dogDatas.get(0))));
		World w2 = race();
		boolean[] seen2 = new boolean[2];
		within(90, () -> {
			Entity comp = dog(w2, 0), good = dog(w2, 1);
			if (comp.getComponent(Skill.class).active) {
				// A rival is kept 150 ahead while the competitive skill is active.
				rival(w2, all(w2, Opponent.class).first(), 150);
				seen2[0] |= comp.getComponent(RaceDog.class).speedCoefficient == 1.5f && comp.getComponent(ExclamationMark.class).active;
			}
			// The good catcher is fed only while its skill is active and no food is in flight.
			if (good.getComponent(Skill.class).active && all(w2, Food.class).size == 0) feed(w2, 1);
			seen2[1] |= good.getComponent(GoodCatchSkill.class).offset != 0;
			return seen2[0] && seen2[1];
		});
		assertEquals("[true, true]", java.util.Arrays.toString(seen2));
		int asked = 0;
		for (JournalPrompt p : on(() -> TeamDataManager.getTeamData().journalPrompts)) if (p.getEntry() == GeneralJournalEntry.SKILL) asked++;
		assertEquals(1, asked);
	}

	@Test
	public void favouriteThingsFireOnTheirEventsAndRaiseHappinessAfterTheRace() throws Exception {
		World w = race(0.3f, d -> {
			RaceTrack t = RaceTrackManager.raceTrack;
			d.favThing = FavoriteThingType.WEATHER;
			// Dog 0's favourite weather is taken from the generated track so that it matches:
			// snowfall first, then night, then a lighting scheme whose name contains fog,
			// otherwise clear.
			d.favThingSubData = t.snowFall ? "Snow" : t.night ? "Night" : t.lightingScheme.name.toLowerCase().contains("fog") ? "Fog" : "Clear";
			d.happiness = 0.5f;
		}, d -> { d.favThing = FavoriteThingType.PLACE_UP; d.happiness = 0.5f; }, d -> { d.favThing = FavoriteThingType.VICTORY; d.happiness = 0.5f; });
		// Matching weather gives dog 0 a delta of 1 right at the start and shows a popup.
		assertEquals(1, on(() -> c(w, 0, FavoriteThing.class).happinessLevelDelta), 0f);
		assertTrue(on(() -> all(w, FavPopup.class).size) > 0);
		// Every rival falls far behind: the team places up, then wins.
		assertTrue(within(20, () -> tagged(w, "Team").getComponent(Team.class).raceActive));
		// Sending every rival 20000 behind makes the team place up, giving dog 1 a delta of 0.5,
		// and later win, giving dog 2 a delta of 1.
		run(() -> { for (Entity o : all(w, Opponent.class)) rival(w, o, -20000); });
		assertTrue(within(5, () -> c(w, 1, FavoriteThing.class).happinessLevelDelta == 0.5f));
		assertTrue(within(90, () -> tagged(w, "Team").getComponent(Racer.class).finished));
		assertEquals(1, on(() -> c(w, 2, FavoriteThing.class).happinessLevelDelta), 0f);
		seconds(1);
		Array<DogData> saved = on(() -> TeamDataManager.getTeamData().dogDatas);
		// Starting from 0.5, deltas of 1, 0.5 and 1 end as 0.75, 0.625 and 0.75, which matches 0.5
		// + delta / 4 for each dog.
		assertEquals(0.75f, saved.get(0).happiness, 0.001f);
		assertEquals(0.625f, saved.get(1).happiness, 0.001f);
		assertEquals(0.75f, saved.get(2).happiness, 0.001f);
	}

	@Test
	public void aFamousCatchEarnsFameFlashesTheCameraAndPleasesItsFans() throws Exception {
		World w = race(2, d -> { d.favThing = FavoriteThingType.FAME; d.fame = 12; }, d -> d.favThing = FavoriteThingType.CONSECUTIVE_CATCH, d -> {});
		assertTrue(within(20, () -> tagged(w, "Team").getComponent(Team.class).raceActive));
		run(() -> feed(w, 0, FameTrigger.THROWN_FROM_MIDAIR));
		// One raw point, times 1.5 for the 12 fame the dog brought: the flash spares the catcher.
		assertTrue(within(3, () -> c(w, 0, Hunger.class).foodsCaught == 1 && c(w, 0, CameraFlashTarget.class).exempt));
		assertEquals(13.5f, on(() -> c(w, 0, DogData.class).fame), 0.001f);
		// The FAME favourite gains 0.1 from this catch.
		assertEquals(0.1f, on(() -> c(w, 0, FavoriteThing.class).happinessLevelDelta), 0.001f);
		// Two catches in a row by dog 1, each awaited before the next throw, give the
		// consecutive-catch favourite a delta of 0.25.
		for (int k = 0; k < 2; k++) {
			run(() -> feed(w, 1));
			int caught = k + 1;
			assertTrue(within(3, () -> c(w, 1, Hunger.class).foodsCaught == caught));
		}
		assertEquals(0.25f, on(() -> c(w, 1, FavoriteThing.class).happinessLevelDelta), 0.001f);
	}
}
