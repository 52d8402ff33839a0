package com.df.dogsledsaga.messages.tutorialsteps;

import com.artemis.World;
import com.df.dogsledsaga.c.track.trackEntities.Wind;

/** Keeps a gust blowing while the step is shown; the wind dies down when it ends. */
public class WindStep extends BasicTutorialMessageStep {
	private Wind wind;

	public WindStep(String message) {
		super(message);
	}

	@Override protected void stage(World world) {
		wind = tagged(world, "Wind", Wind.class);
	}

	@Override public void update(World world) {
		// Topped up to at least 1 s every frame, so the gust can't run out while the step is
		// shown.
		wind.lifespan = Math.max(wind.lifespan, 1f);
		super.update(world);
	}

	@Override protected void unstage(World world) {
		// A lifespan of zero lets the gust end.
		wind.lifespan = 0;
	}
}
