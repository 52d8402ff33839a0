/*
 * Drops each crumb under simple gravity until it lands at its groundY, then detaches it from
 * following the team.
 */
package com.df.dogsledsaga.systems.race;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.food.Crumb;
import com.df.dogsledsaga.c.worldpos.FollowsTeam;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;

public class CrumbsSystem extends GamePausableProcessingSystem {

	@Mapper ComponentMapper<Crumb> cMapper;
	@Mapper ComponentMapper<WorldPos> wpMapper;
	
	public CrumbsSystem(IPausableScreen raceScreen) {
		super(Aspect.getAspectForAll(Crumb.class), raceScreen);
	}

	@Override
	protected void process(Entity e) {
		Crumb crumb = cMapper.get(e);
		WorldPos worldPos = wpMapper.get(e);
		
		// Landed crumbs sit at groundY exactly, so this check skips them from then on.
		if(worldPos.y > crumb.groundY){
			// Velocities are per frame and not scaled by delta, and vY loses 0.1 each frame.
			worldPos.x += crumb.vX;
			worldPos.y += crumb.vY;
			crumb.vY += -0.1f;
			if(worldPos.y <= crumb.groundY){
				// changedInWorld is called after removing FollowsTeam so that systems re-check
				// their aspects. y is snapped to the ground so the crumb never sinks below it.
				e.removeComponent(FollowsTeam.class);
				e.changedInWorld();
				worldPos.y = crumb.groundY;
			}
		}
	}

}
