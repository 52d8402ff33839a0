/*
 * Spawns balloon entities ahead of the camera for each Balloons spawner entity. begin looks up the
 * camera once, from the entity tagged Terrain. process then creates balloon track entities at the
 * spawner's posProgress until that point lies beyond screen x 647.52, converted to world units for
 * the spawner's parallax layer. Each spawn advances posProgress by a random gap between minGap and
 * maxGap. The created entities carry a Balloon component, so BalloonSystem then moves them.
 */
package com.df.dogsledsaga.systems.trackEntities;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.scenery.Balloon;
import com.df.dogsledsaga.c.scenery.Balloons;
import com.df.dogsledsaga.enums.TerrainLayerList;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.factories.TrackEntityFactory;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.WorldPosUtils;

public class BalloonsSystem extends GamePausableProcessingSystem {
	@Mapper ComponentMapper<Balloons> bMapper;
	private TerrainCamera terrainCam;
	
	public BalloonsSystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(Balloons.class), screen);
	}

	@Override
	protected void begin() {
		if (terrainCam == null) {terrainCam = world.getManager(TagManager.class).getEntity("Terrain").getComponent(TerrainCamera.class);}
	}
	
	@Override
	protected void process(Entity e) {
		Balloons balloons = bMapper.get(e);
		// A single frame may spawn several balloons when the camera has moved far since the last
		// spawn.
		while (balloons.posProgress < WorldPosUtils.screenToWorldX(647.52f, terrainCam.x, TerrainLayerList.getParallaxRationByNum(balloons.layer))) {
			Balloon balloon = new Balloon(balloons.layer);
			Entity balloonEntity = TrackEntityFactory.createTrackEntity(world, balloon.display, balloons.posProgress, (10/TerrainLayerList.valueOf("L" + balloons.layer).getParallaxRatio()), balloons.layer, ZList.valueOf("LAYER" + balloons.layer + "_F"), true);
			balloonEntity.addComponent(balloon);
			// changedInWorld is called after the Balloon component is added so that systems
			// re-check the entity against their aspects.
			balloonEntity.changedInWorld();
			balloons.posProgress += Rand.intRange(balloons.minGap, balloons.maxGap);
		}
	}
}
