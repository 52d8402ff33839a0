/*
 * Converts the world position of each entity that has both Position and WorldPos into a screen
 * Position every frame. It works relative to the terrain camera and scales by the parallax ratio
 * of the entity's terrain layer. It also deletes entities marked DeleteAfterPassed once they have
 * moved far enough left.
 */
package com.df.dogsledsaga.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.track.DeleteAfterPassed;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.utils.WorldPosUtils;

public class WorldPosSystem extends GamePausableProcessingSystem {
	@Mapper ComponentMapper<WorldPos> wpMapper;
	@Mapper ComponentMapper<Position> pMapper;
	@Mapper ComponentMapper<DeleteAfterPassed> dapMapper;

	private TerrainCamera terrainCam;

	public WorldPosSystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(Position.class, WorldPos.class), screen);
	}

	public WorldPosSystem() {
		super(Aspect.getAspectForAll(Position.class, WorldPos.class));
	}

	@Override
	protected void begin() {
		// The camera is looked up once, on the first frame, and then cached. An entity tagged
		// "Terrain" with a TerrainCamera must exist by then, and a later replacement of that
		// entity is not picked up.
		if (terrainCam == null) {
			terrainCam = world.getManager(TagManager.class).getEntity("Terrain").getComponent(TerrainCamera.class);
		}
	}

	@Override
	protected void process(Entity e) {
		WorldPos worldPos = wpMapper.get(e);
		// Entities with syncToScreenPosition false keep whatever Position they already have, and
		// they are never deleted here.
		if (worldPos.syncToScreenPosition) {
			Position position = pMapper.get(e);
			position.set(
				WorldPosUtils.worldToScreenX(worldPos.x - terrainCam.x, worldPos.terrainLayer.getParallaxRatio()),
				WorldPosUtils.worldToScreenY(worldPos.y, terrainCam.y, worldPos.terrainLayer.getTop(), worldPos.terrainLayer.getParallaxRatio()));

			// The deletion threshold grows with the entity's rWidth, so wider entities go further
			// before removal. For example, rWidth 40 deletes once the screen x drops below -253.
			if (dapMapper.has(e) && position.x < -213f - dapMapper.get(e).rWidth) {
				e.deleteFromWorld();
			}
		}
	}
}
