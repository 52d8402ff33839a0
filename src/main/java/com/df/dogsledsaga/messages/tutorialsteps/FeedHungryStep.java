/*
 * Takes the dog tagged "SlowDog" by an earlier step such as SpeedDropStep, fills the message from
 * its DogData and opens the food bag. The step then holds until HungerSystem rates that dog FAST.
 */
package com.df.dogsledsaga.messages.tutorialsteps;

import com.artemis.Entity;
import com.artemis.World;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.dogs.Hunger;
import com.df.dogsledsaga.enums.dogfields.race.DogSpeed;
import com.df.dogsledsaga.systems.race.HungerSystem;

/** Waits until the player has fed the "SlowDog" back up to full speed. */
public class FeedHungryStep extends BasicTutorialMessageStep {
	/**
	 * Kept from stage so done can poll this dog's hunger without looking up the tag again.
	 */
	private Hunger hunger;

	public FeedHungryStep(String message) {
		super(message);
	}

	@Override protected void stage(World world) {
		preventAdvance = true;
		Entity dog = tagged(world, "SlowDog");
		hunger = dog.getComponent(Hunger.class);
		message = fill(message, dog.getComponent(DogData.class));
		openFoodBag(world);
	}

	@Override protected boolean done(World world) {
		return HungerSystem.getDogSpeed(hunger) == DogSpeed.FAST;
	}
}
