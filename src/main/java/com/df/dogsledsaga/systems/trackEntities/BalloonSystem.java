/*
 * Drifts balloon scenery vertically: on each frame the system runs, every entity with a Balloon
 * component has its WorldPos y shifted by that balloon's own vY.
 */
package com.df.dogsledsaga.systems.trackEntities;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.scenery.Balloon;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;

public class BalloonSystem extends GamePausableProcessingSystem {
	@Mapper ComponentMapper<Balloon> bMapper;
	@Mapper ComponentMapper<WorldPos> wpMapper;
	
	public BalloonSystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(Balloon.class), screen);
	}
	
	@Override
	protected void process(Entity e) {
		WorldPos position = wpMapper.get(e);
		Balloon balloon = bMapper.get(e);
		
		// vY is added once per processed frame and is not scaled by world delta, so it acts as a
		// per-frame step.
		position.y += balloon.vY;
	}
}
