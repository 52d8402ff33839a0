package com.df.dogsledsaga.messages.tutorialsteps;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.utils.ImmutableBag;
import com.df.dogsledsaga.c.dogs.Hunger;
import com.df.dogsledsaga.enums.dogfields.race.DogSpeed;
import com.df.dogsledsaga.systems.race.HungerSystem;

/**
 * Tires every dog, every other one panting too, and waits until the player has brought the whole
 * team back to full speed. The READY cleanup resets hunger.
 */
public class ReadyStep extends BasicTutorialMessageStep {

	public ReadyStep(String message) {
		super(message);
	}

	@Override protected void stage(World world) {
		preventAdvance = true;
		ImmutableBag<Entity> dogs = dogs(world);
		for (int i = 0; i < dogs.size(); i++) {
			Hunger hunger = dogs.get(i).getComponent(Hunger.class);
			// Every dog starts at 75% of the mid fullness cutoff.
			hunger.fullness = Hunger.fullnessCutoffMid * .75f;
			// Even indices (0, 2, 4...) also get 60% of the max rate, so they keep tiring while
			// being fed.
			if (i % 2 == 0) hunger.rate = Hunger.rateMax * .6f;
		}
	}

	@Override protected boolean done(World world) {
		ImmutableBag<Entity> dogs = dogs(world);
		for (int i = 0; i < dogs.size(); i++) {
			// One dog short of FAST keeps the step waiting. An empty team passes at once.
			if (HungerSystem.getDogSpeed(dogs.get(i).getComponent(Hunger.class)) != DogSpeed.FAST) return false;
		}
		return true;
	}
}
