/*
 * Records FoodSystem's throw count when staged and finishes once the count rises above that mark,
 * so throws made before the step don't count. A subclass can override count to watch another
 * counter.
 */
package com.df.dogsledsaga.messages.tutorialsteps;

import com.artemis.World;
import com.df.dogsledsaga.systems.race.FoodSystem;

/** Waits for the player to throw food. */
public class ThrowStep extends BasicTutorialMessageStep {
	private int countAtStart;

	public ThrowStep(String message) {
		super(message);
	}

	public ThrowStep(String message, boolean clickToAdvance) {
		super(message, clickToAdvance);
	}

	@Override protected void stage(World world) {
		preventAdvance = true;
		// One throw after staging makes done true.
		countAtStart = count(world.getSystem(FoodSystem.class));
		openFoodBag(world);
	}

	@Override protected boolean done(World world) {
		return count(world.getSystem(FoodSystem.class)) > countAtStart;
	}

	/** The FoodSystem counter that the player's action raises. */
	protected int count(FoodSystem foodSystem) {
		return foodSystem.getFoodsThrown();
	}
}
