/*
 * Sets up a world with a tagged race track, team and jump plus passive food and jump systems, then
 * checks when the throw, feed, ready, crash and jump tutorial steps complete and what crash and
 * jump steps undo when they end.
 */
package com.df.dogsledsaga.messages.tutorialsteps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.artemis.Component;
import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.utils.FloatArray;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.dogs.Hunger;
import com.df.dogsledsaga.c.food.Food;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.c.track.trackEntities.Jump;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.enums.TerrainLayerList;
import com.df.dogsledsaga.enums.dogfields.race.ExhaustionRate;
import com.df.dogsledsaga.enums.dogfields.traits.Sex;
import com.df.dogsledsaga.systems.race.FoodSystem;
import com.df.dogsledsaga.systems.trackEntities.JumpSystem;
import org.junit.Before;
import org.junit.Test;

/**
 * Stages each step on a headless world (no boxes: stage, update and end only) and plays the
 * player's part by hand.
 */
public class TutorialStepTest {
	private World world;
	private RaceTrack track = new RaceTrack();
	private Team team = new Team(3);
	private Jump jump = new Jump();
	/**
	 * The jump starts at the parked position, already passed, so no boulder is in play until a
	 * step stages one.
	 */
	private WorldPos jumpPos = new WorldPos(BasicTutorialMessageStep.PARKED, 0, TerrainLayerList.L2);

	@Before
	public void setUp() {
		world = new World();
		world.setManager(new TagManager());
		world.setManager(new GroupManager());
		// Passing true adds the systems as passive, so world.process does not run them and the
		// tests move the jump state by hand.
		world.setSystem(new FoodSystem(null), true);
		world.setSystem(new JumpSystem(), true);
		world.initialize();
		tagged("Terrain", track);
		tagged("Team", team, new WorldPos(500, 0, TerrainLayerList.L2));
		jump.positions = new FloatArray();
		jump.passedTeam = true;
		tagged("Jump", jump, jumpPos);
	}

	/**
	 * A null tag adds the entity without registering it, as for the food and the untagged dogs.
	 */
	private Entity tagged(String tag, Component... components) {
		Entity e = world.createEntity();
		for (Component c : components) e.addComponent(c);
		e.addToWorld();
		if (tag != null) world.getManager(TagManager.class).register(tag, e);
		return e;
	}

	/**
	 * Tags the dog only if a tag is given but always puts it in the Dogs group; the name and sex
	 * feed the message placeholders.
	 */
	private Hunger dog(String tag, float fullness) {
		Hunger hunger = new Hunger(ExhaustionRate.values()[0]);
		hunger.fullness = fullness;
		DogData data = new DogData();
		data.name = "Rex";
		data.sex = Sex.Male;
		world.getManager(GroupManager.class).add(tagged(tag, hunger, data), "Dogs");
		return hunger;
	}

	@Test
	public void throwStepCompletesOnlyOnceFoodIsThrown() {
		ThrowStep step = new ThrowStep("Throw!", false);
		step.stage(world);
		step.update(world);
		assertFalse(step.complete);
		tagged(null, new Food());
		// The process call lets the world take in the new food entity before the step looks again.
		world.process();
		step.update(world);
		assertTrue(step.complete);
	}

	@Test
	public void feedHungryStepNamesTheSlowDogAndWaitsUntilItIsFast() {
		Hunger hunger = dog("SlowDog", .1f);
		FeedHungryStep step = new FeedHungryStep("Feed [name] until [sbj-pronoun]'s fast");
		step.stage(world);
		// [name] becomes Rex and [sbj-pronoun] becomes he for a male dog.
		assertEquals("Feed Rex until he's fast", step.message);
		step.update(world);
		assertFalse(step.complete);
		hunger.fullness = 1;
		step.update(world);
		assertTrue(step.complete);
	}

	@Test
	public void readyStepTiresEveryDogAndWaitsUntilAllAreFed() {
		Hunger first = dog(null, 1), second = dog(null, 1);
		ReadyStep step = new ReadyStep("Feed them");
		step.stage(world);
		// Staging tired both dogs; refilling only the first leaves the step waiting until the
		// second is full too.
		first.fullness = 1;
		step.update(world);
		assertFalse(step.complete);
		second.fullness = 1;
		step.update(world);
		assertTrue(step.complete);
	}

	@Test
	public void crashStepWaitsForTheTeamToReachItsBoulderAndEndRestoresJumping() {
		track.tutorial = true;
		CrashStep step = new CrashStep("Watch");
		step.stage(world);
		// Staging turns jumping off and queues one jump position for the boulder to come in.
		assertFalse(team.canJump);
		assertEquals(1, jump.positions.size);
		step.update(world);
		assertFalse("the parked jump is not the staged one", step.complete);
		jump.passedTeam = false; // JumpSystem brings the queued boulder in
		step.update(world);
		assertFalse(step.complete);
		jump.passedTeam = true;
		step.update(world);
		assertTrue(step.complete);
		// end runs twice to show a repeat end still leaves jumping restored.
		step.end(world);
		step.end(world);
		assertTrue(team.canJump);
	}

	@Test
	public void jumpStepInTheTutorialSendsAnotherBoulderAfterACrash() {
		track.tutorial = true;
		JumpStep step = new JumpStep("Jump", true);
		step.stage(world);
		// With the queue emptied, the pass without a jump makes the step queue one more boulder
		// instead of completing.
		jump.positions.clear();
		jump.passedTeam = false;
		step.update(world);
		jump.passedTeam = true; // passed without a clean jump: a crash
		step.update(world);
		assertFalse(step.complete);
		assertEquals(1, jump.positions.size);
	}

	@Test
	public void endingAJumpLessonMidStepParksItsBoulder() {
		track.tutorial = true;
		CrashStep step = new CrashStep("Watch");
		step.stage(world);
		jump.passedTeam = false;
		jumpPos.x = 900;
		// Ending while the boulder is out at x 900 marks it passed, moves it back to PARKED and
		// empties the queue; the second end changes none of this.
		step.end(world);
		step.end(world);
		assertTrue(jump.passedTeam);
		assertEquals(BasicTutorialMessageStep.PARKED, jumpPos.x, 0);
		assertEquals(0, jump.positions.size);
	}
}
