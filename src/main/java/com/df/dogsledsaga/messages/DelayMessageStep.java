package com.df.dogsledsaga.messages;

import com.artemis.World;

/** A step that completes once its lifespan has run out. On its own it shows nothing. */
public class DelayMessageStep extends MessageStep {
	/**
	 * Seconds of world time; a subclass may set it before the first update.
	 */
	protected float lifespan = 2f;

	@Override public void begin(World world) {
	}

	@Override public void update(World world) {
		lifespan -= world.delta;
		if (lifespan <= 0) {
			complete = true;
			// With nothing on screen there is no despawn animation to wait for.
			if (entitiesAdded.size == 0) despawned = true;
		}
	}
}
