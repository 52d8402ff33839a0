package com.df.dogsledsaga.messages.tutorialsteps;

import com.df.dogsledsaga.systems.race.FoodSystem;

/** Waits for a throw to bounce off the head of a dog that isn't hungry. */
public class BopStep extends ThrowStep {

	public BopStep(String message) {
		super(message);
	}

	/**
	 * Counts throws bopped on a head instead of caught.
	 */
	@Override protected int count(FoodSystem foodSystem) {
		return foodSystem.getFoodsBopped();
	}
}
