package com.df.dogsledsaga.messages.tutorialsteps;

import com.artemis.Entity;
import com.artemis.World;
import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.c.dogs.EyeCatchFlash;
import com.df.dogsledsaga.enums.states.DogHeadState;

/**
 * Shows a dog reacting as if its skill had triggered: a bark, then its tongue out. The topic's
 * cleanup puts the heads back to IDLE.
 */
public class ToungeOutStep extends BasicTutorialMessageStep {

	public ToungeOutStep(String message) {
		super(message);
	}

	@Override protected void stage(World world) {
		Entity dog = randomDog(world);
		react(dog.getComponent(DogHead.class));
		EyeCatchFlash flash = dog.getComponent(EyeCatchFlash.class);
		// Restarting the flash at its full lifespan makes the reacting dog flash again.
		flash.lifespan = flash.totalLifespan;
	}

	/**
	 * Queues a bark and sets the resting head to TONGUE. WinceStep overrides this with its own
	 * reaction.
	 */
	protected void react(DogHead head) {
		head.barksQueued++;
		head.restState = DogHeadState.TONGUE;
	}
}
