package com.df.dogsledsaga.messages.tutorialsteps;

import com.df.dogsledsaga.systems.race.FoodSystem;

/** Waits for a dog to catch a throw. */
public class CatchStep extends ThrowStep {

	public CatchStep(String message) {
		super(message);
	}

	/**
	 * Counts caught throws; the catch and bop steps differ only here.
	 */
	@Override protected int count(FoodSystem foodSystem) {
		return foodSystem.getFoodsCaught();
	}
}
