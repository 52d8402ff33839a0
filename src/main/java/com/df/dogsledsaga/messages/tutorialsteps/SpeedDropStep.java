package com.df.dogsledsaga.messages.tutorialsteps;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.TagManager;
import com.df.dogsledsaga.c.dogs.Hunger;

/**
 * Tires a dog until it drops to slow speed, and tags it "SlowDog". The topic's cleanup restores
 * its fullness.
 */
public class SpeedDropStep extends BasicTutorialMessageStep {

	public SpeedDropStep(String message) {
		super(message);
	}

	@Override protected void stage(World world) {
		Entity dog = pickDog(world);
		// Half of fullnessCutoffLo, so the dog sits below the low cutoff.
		dog.getComponent(Hunger.class).fullness = Hunger.fullnessCutoffLo / 2;
		world.getManager(TagManager.class).register("SlowDog", dog);
	}

	/**
	 * Subclasses choose the dog; the default is a random one.
	 */
	protected Entity pickDog(World world) {
		return randomDog(world);
	}
}
