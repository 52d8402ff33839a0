package com.df.dogsledsaga.messages.tutorialsteps;

import com.artemis.World;
import com.df.dogsledsaga.c.food.FoodBag;

/** Waits until the player has thrown the whole (limited) food bag. */
public class FoodLimitStep extends BasicTutorialMessageStep {
	private FoodBag foodBag;

	public FoodLimitStep(String message) {
		super(message);
	}

	@Override protected void stage(World world) {
		preventAdvance = true;
		foodBag = tagged(world, "FoodBag", FoodBag.class);
	}

	@Override protected boolean done(World world) {
		// The step ends only when the bag is empty. Any count above zero keeps it waiting.
		return foodBag.count == 0;
	}
}
