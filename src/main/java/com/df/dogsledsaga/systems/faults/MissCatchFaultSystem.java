/*
 * Each frame, for every entity with a miss-catch fault, copies the fault's active flag onto the
 * dog's missCatches flag and runs a short timer. While the fault is active, a focused food item
 * resets the timer to half a second and shows the exclamation mark. Once no food is focused, the
 * timer counts down, and at zero the head is set to the bite state and the mark is hidden. If the
 * fault turns off during a countdown, the countdown ends at once with the same bite and hide.
 */
package com.df.dogsledsaga.systems.faults;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.dogs.DogFoodCollision;
import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.dogs.faults.Fault;
import com.df.dogsledsaga.c.dogs.faults.MissCatchFault;
import com.df.dogsledsaga.c.dogs.statuseffects.ExclamationMark;
import com.df.dogsledsaga.enums.states.DogHeadState;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.DogDisplaySystem;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;

public class MissCatchFaultSystem extends GamePausableProcessingSystem {
	@Mapper ComponentMapper<Fault> fMapper;
	@Mapper ComponentMapper<RaceDog> rdMapper;
	@Mapper ComponentMapper<DogHead> dhMapper;
	@Mapper ComponentMapper<MissCatchFault> mcfMapper;
	@Mapper ComponentMapper<DogFoodCollision> dfcMapper;
	@Mapper ComponentMapper<ExclamationMark> exmMapper;

	public MissCatchFaultSystem(IPausableScreen raceScreen) {
		super(Aspect.getAspectForAll(MissCatchFault.class), raceScreen);
	}

	@Override
	protected void process(Entity e) {
		Fault fault = fMapper.get(e);
		RaceDog dog = rdMapper.get(e);
		MissCatchFault missCatch = mcfMapper.get(e);

		// Copied on every frame, so the dog's flag follows the fault without a separate activation
		// step.
		dog.missCatches = fault.active;
		if (fault.active) {
			DogFoodCollision collision = dfcMapper.get(e);
			if (collision.foodFocused != null) {
				// Reset on each frame that food stays focused, so the countdown starts only after
				// focus is lost; at 60 frames per second it lasts about 30 frames.
				missCatch.extraReadyTime = 0.5f;
				exmMapper.get(e).active = true;
			}
			else if (missCatch.extraReadyTime > 0f) {
				missCatch.extraReadyTime -= world.delta;
				// The outer greater-than-zero check stops this branch once the timer crosses zero,
				// so the bite fires once per countdown.
				if (missCatch.extraReadyTime <= 0f) {
					DogDisplaySystem.setHeadState(DogHeadState.BITE, dhMapper.get(e));
					exmMapper.get(e).active = false;
				}
			}
		}
		else if (missCatch.extraReadyTime > 0f) {
			// Zeroing the timer ensures the bite and hide here run only once after the fault turns
			// off.
			missCatch.extraReadyTime = 0f;
			DogDisplaySystem.setHeadState(DogHeadState.BITE, dhMapper.get(e));
			exmMapper.get(e).active = false;
		}
	}
}
