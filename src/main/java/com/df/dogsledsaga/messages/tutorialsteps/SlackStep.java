package com.df.dogsledsaga.messages.tutorialsteps;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.TagManager;

/**
 * Slows the second dog so the line behind it goes slack, and tags the dog behind it "TangleDog"
 * for the next step: only a dog with a line ahead of it can tangle.
 */
public class SlackStep extends SpeedDropStep {

	public SlackStep(String message) {
		super(message);
	}

	@Override protected void stage(World world) {
		super.stage(world);
		// super.stage runs first and slows dog 1. Dog 0, behind it, is the one tagged to tangle.
		world.getManager(TagManager.class).register("TangleDog", dogAt(world, 0));
	}

	@Override protected Entity pickDog(World world) {
		return dogAt(world, 1);
	}
}
