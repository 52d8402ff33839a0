/*
 * stage picks a random dog. update then grants it one fame every two seconds and triggers a camera
 * flash sized by the gain, truncated to an int.
 */
package com.df.dogsledsaga.messages.tutorialsteps;

import com.artemis.Entity;
import com.artemis.World;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.dogs.Fame;
import com.df.dogsledsaga.systems.race.CameraFlashSystem;
import com.df.dogsledsaga.systems.race.FameSystem;

/** Grants one dog fame every couple of seconds; each grant is worth more, so the flashes grow. */
public class CameraFlashStep extends BasicTutorialMessageStep {
	private Entity dog;
	private float flashTimer;

	public CameraFlashStep(String message) {
		super(message);
	}

	@Override protected void stage(World world) {
		dog = randomDog(world);
	}

	@Override public void update(World world) {
		// flashTimer starts at zero, so the first grant and flash come on the first update.
		if ((flashTimer -= world.delta) <= 0) {
			flashTimer = 2f;
			float gain = FameSystem.grantFame(dog.getComponent(Fame.class), dog.getComponent(DogData.class), 1);
			world.getSystem(CameraFlashSystem.class).triggerFlash((int) gain, dog);
		}
		// preventAdvance is never set here, so the super call changes nothing, and the step
		// advances on a click.
		super.update(world);
	}
}
