/*
 * Counts down each TerrainCamera's freezeTime by the frame delta. It extends plain
 * EntityProcessingSystem rather than the pausable base the other race systems use.
 */
package com.df.dogsledsaga.systems.race;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.df.dogsledsaga.c.camera.TerrainCamera;

public class CameraFreezeTimeSystem extends EntityProcessingSystem {

	@Mapper ComponentMapper<TerrainCamera> tcMapper;
	
	public CameraFreezeTimeSystem() {
		super(Aspect.getAspectForAll(TerrainCamera.class));
	}

	@Override
	protected void process(Entity e) {
		TerrainCamera terrainCamera = tcMapper.get(e);
		// The value can end slightly below zero. A freeze of 1/12 s lasts about five frames at 60
		// fps.
		if(terrainCamera.freezeTime > 0){
			terrainCamera.freezeTime -= this.world.delta;
		}
	}

}
