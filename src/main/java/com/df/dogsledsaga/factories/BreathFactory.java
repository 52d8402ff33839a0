/*
 * Spawns a one-shot breath puff entity in front of a dog. It starts at a fixed offset from the
 * dog's screen position and gets a matching world position on terrain layer L2. It plays a
 * non-looping breath animation chosen by level, and is lit and carried along with the team.
 */
package com.df.dogsledsaga.factories;

import com.artemis.Entity;
import com.artemis.World;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Lighting;
import com.df.dogsledsaga.c.display.LightingScheme;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.Breath;
import com.df.dogsledsaga.c.worldpos.FollowsTeam;
import com.df.dogsledsaga.display.AnimatedSprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.TerrainLayerList;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.utils.WorldPosUtils;

public class BreathFactory {

	public static Entity createBreath(World world, Position dogPos, TerrainCamera camera, int level){
		Entity e = world.createEntity();
		// Offset from the dog's position: a dog at (100, 50) puffs from (158, 57).
		Breath breath = new Breath(dogPos.x + 58, dogPos.y + 7);
			breath.xSpeed = 6f;
			e.addComponent(breath);
		// position
		Position position = e.createComponent(Position.class);
			position.set(breath.startX, breath.startY);
			e.addComponent(WorldPosUtils.createWorldPosFromScreenPos(position, camera, TerrainLayerList.L2));
		// display
		AnimatedSprite animatedSprite = TextureAtlasManager.createAnimatedSprite("breath" + level);
			animatedSprite.setFps(level == 1 ? 8f : 7f);
			animatedSprite.setLoop(false);
		Display display = new Display(animatedSprite);
			display.z = ZList.TEAM;
			e.addComponent(display);
		e.addComponent(new Lighting(LightingScheme.LightingLayers.LAYER2));
		e.addComponent(new FollowsTeam());
		e.addToWorld();
		return e;
	}
	
	
	
	
}
