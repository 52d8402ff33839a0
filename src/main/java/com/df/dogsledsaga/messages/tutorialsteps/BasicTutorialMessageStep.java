package com.df.dogsledsaga.messages.tutorialsteps;

import com.artemis.Component;
import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.artemis.managers.TagManager;
import com.artemis.utils.ImmutableBag;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.food.FoodBag;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.factories.messages.MessagesFactory;
import com.df.dogsledsaga.messages.MessageStep;
import com.df.dogsledsaga.utils.Rand;

/**
 * A tutorial message box at the top of the screen. Subclasses stage what they teach in stage(); one
 * that waits for the player sets preventAdvance there and completes by itself once done() holds.
 * The others advance on a click. end() runs unstage(), so a topic left mid-step leaves nothing
 * staged behind.
 */
public class BasicTutorialMessageStep extends MessageStep {
	/** World x where the tutorial track keeps its unused track entities. */
	protected static final float PARKED = -2000;

	protected String message;
	protected boolean clickToAdvance;
	private Entity box;

	public BasicTutorialMessageStep(String message) {
		this(message, true);
	}

	public BasicTutorialMessageStep(String message, boolean clickToAdvance) {
		this.message = message;
		this.clickToAdvance = clickToAdvance;
	}

	@Override public void begin(World world) {
		// stage() runs first; a box it shows is replaced by the step's own message.
		stage(world);
		showMessage(world, message);
	}

	@Override public void update(World world) {
		// Only a waiting step completes itself; the others are advanced by a click on the box.
		if (preventAdvance && done(world)) {
			preventAdvance = false;
			complete = true;
		}
	}

	@Override public void end(World world) {
		// unstage runs before the entities are deleted and must cope with being called again.
		unstage(world);
		// The box is also in entitiesAdded, which super.end deletes.
		box = null;
		super.end(world);
	}

	protected void stage(World world) {
	}

	protected boolean done(World world) {
		return false;
	}

	/** Undoes stage(); must be safe to run more than once. */
	protected void unstage(World world) {
	}

	protected Entity createBox(World world, String message) {
		return MessagesFactory.createTutorialMessageBox(world, message, this, clickToAdvance);
	}

	/** Replaces the step's box with one showing the given message. */
	protected void showMessage(World world, String message) {
		if (box != null) {
			// Also removed from entitiesAdded, so end() won't delete it twice.
			entitiesAdded.removeValue(box, true);
			box.deleteFromWorld();
		}
		entitiesAdded.add(box = createBox(world, message));
	}

	protected static Entity tagged(World world, String tag) {
		return world.getManager(TagManager.class).getEntity(tag);
	}

	protected static <T extends Component> T tagged(World world, String tag, Class<T> type) {
		return tagged(world, tag).getComponent(type);
	}

	protected static ImmutableBag<Entity> dogs(World world) {
		return world.getManager(GroupManager.class).getEntities("Dogs");
	}

	protected static Entity randomDog(World world) {
		return dogs(world).get(Rand.intRange(dogs(world).size() - 1));
	}

	/**
	 * Returns null when no dog holds that line position.
	 */
	protected static Entity dogAt(World world, int linePos) {
		ImmutableBag<Entity> dogs = dogs(world);
		for (int i = 0; i < dogs.size(); i++) {
			if (dogs.get(i).getComponent(RaceDog.class).linePos == linePos) return dogs.get(i);
		}
		return null;
	}

	/** The tutorial track parks its track entities, so steps bring them in front of the team. */
	protected static boolean isTutorial(World world) {
		return tagged(world, "Terrain", RaceTrack.class).tutorial;
	}

	protected static float teamX(World world) {
		return tagged(world, "Team", WorldPos.class).x;
	}

	/** Parks a staged track entity unless the team has already passed it. */
	protected static void parkIfAhead(World world, WorldPos pos) {
		// An entity the team has already passed stays where it is, so it isn't pulled back.
		if (pos.x > teamX(world)) pos.x = PARKED;
	}

	/**
	 * Lets the player throw in the tutorial. It stays open for practice; every topic's setup sets
	 * the bag again.
	 */
	protected static void openFoodBag(World world) {
		if (isTutorial(world)) tagged(world, "FoodBag", FoodBag.class).unlimited = true;
	}

	protected static String fill(String text, DogData dog) {
		// For a female dog, [obj] and [posess] both read "her".
		return text.replace("[name]", dog.name).replace("[sbj-pronoun]", dog.sex.getSubjectPronoun())
				.replace("[obj]", dog.sex.getObjectPronoun()).replace("[posess]", dog.sex.getPosessivePronoun());
	}
}
