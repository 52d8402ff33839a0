package com.df.dogsledsaga.messages.tutorialsteps;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.utils.ImmutableBag;
import com.df.dogsledsaga.c.dogs.Hunger;

/** Makes one dog pant heavily and the others lightly. The HUNGER cleanup resets the rates. */
public class PantingStep extends BasicTutorialMessageStep {

	public PantingStep(String message) {
		super(message);
	}

	@Override protected void stage(World world) {
		ImmutableBag<Entity> dogs = dogs(world);
		for (int i = 0; i < dogs.size(); i++) {
			// Dog 0 pants at the full max rate, every other dog at 40% of it.
			dogs.get(i).getComponent(Hunger.class).rate = Hunger.rateMax * (i == 0 ? 1f : .4f);
		}
	}
}
