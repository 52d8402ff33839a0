/*
 * Builds the thrown food entity and the crumb entities it can break into, both placed on terrain
 * layer L2 and set to follow the team. createFood turns a throw distance, peak height and wind
 * speed into a horizontal speed, vertical speed and constant vertical change, so the food rises to
 * the given height halfway and is back at its start height after covering the distance.
 * createCrumbs makes eight small randomised crumb entities at a world point. Each entity gets all
 * its components before addToWorld is called, and both methods return the entities they made.
 */
package com.df.dogsledsaga.factories;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.display.CameraFlashTarget;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Lighting;
import com.df.dogsledsaga.c.display.LightingScheme;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.food.Crumb;
import com.df.dogsledsaga.c.food.Food;
import com.df.dogsledsaga.c.track.DeleteAfterPassed;
import com.df.dogsledsaga.c.worldpos.FollowsTeam;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.display.AnimatedSprite;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.SoundEffect;
import com.df.dogsledsaga.enums.TerrainLayerList;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.managers.AudioManager;
import com.df.dogsledsaga.utils.PrefsUtils;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.WorldPosUtils;

public class FoodFactory {
	public static final float BASE_SPEED = 2.8f;
	private static final float WIND_RATIO = 1.05f; // how much the wind effects the speed of the food
	
	public static Entity createFood(World world, TerrainCamera camera, float dist, float height, float startX, float startY, float windSpeed) {
		final Entity e = world.createEntity();
		
		final Position position = e.createComponent(Position.class);
		position.set(startX, startY);
		e.addComponent(WorldPosUtils.createWorldPosFromScreenPos(position, camera, TerrainLayerList.L2));
		
		final AnimatedSprite aSprite = TextureAtlasManager.createAnimatedSprite("bone");
		aSprite.setFps(15);
		final Display display = new Display(aSprite);
		display.z = ZList.FOOD;
		display.pivotX = display.pivotY = aSprite.getWidth() / 2f;
		e.addComponent(display);
		e.addComponent(new Lighting(LightingScheme.LightingLayers.LAYER2));
		
		final Food food = e.createComponent(Food.class);
		food.xDest = dist + startX;
		food.height = height;
		food.animatedSprite = aSprite;
		// The sound id is kept on the food; with sound off it is -1, so no looping spin sound is
		// started.
		food.spinSoundID = (PrefsUtils.getSoundOn()) ? AudioManager.playSound(SoundEffect.SPINNING_FOOD, true) : -1;
		
		// With no wind the speed is 2.8 * 60 = 168; a positive wind speed lowers it and a negative
		// one raises it.
		food.vX = (BASE_SPEED - (windSpeed * WIND_RATIO)) * 60f;
		// Flight time for the whole distance, e.g. dist 336 at vX 168 gives totalT = 2.
		final float totalT = dist / food.vX;
		// Constant change to vY chosen so the arc returns to its start height at totalT; with
		// height 40 and totalT 2 it is -8 * 40 / 4 = -80.
		food.dVY = -8f * height / (totalT * totalT);
		final float midT = totalT / 2;
		// Start speed that reaches height at midT: with midT 1 and dVY -80, vY = 40 + 40 = 80, so
		// y(1) = 80 - 40 = 40 and y(2) = 160 - 160 = 0.
		food.vY = height / midT - (food.dVY * midT / 2f);
		
		e.addComponent(new FollowsTeam());
		
		final GroupManager groupManager = world.getManager(GroupManager.class);
		// Registering in the "food" group lets other code find every food entity in flight.
		groupManager.add(e, "food");
		
		e.addToWorld();
		
		return e;
	}
	
	/**
	 * Each of the eight crumbs gets its own random direction, speed, ground level and sprite, and
	 * they are returned in creation order.
	 */
	public static Array<Entity> createCrumbs(World world, TerrainCamera camera, float x, float y) {
		final Array<Entity> entities = new Array<Entity>(8);
		
		for (int i = 0; i < 8; i++) {
			final Entity e = world.createEntity();
			
			final Crumb crumb = e.createComponent(Crumb.class);
			
			// The speed is random in a range and the angle is random, so the crumbs spread in all
			// directions at different speeds.
			final float v = Rand.range(0.39999998f, 1.4f);
			final float angle = Rand.range(360);
			crumb.vX = MathUtils.cosDeg(angle) * v;
			crumb.vY = MathUtils.sinDeg(angle) * v;
			// Ground level is a random whole number between -8 and -2.
			crumb.groundY = Rand.intRange(-8, -2);
			
			// The start height is raised to at least one above the crumb's ground level, so a
			// crumb made below its ground still starts above it.
			final float limitedY = Math.max(crumb.groundY + 1, y);
			
			// WorldPos
			final float screenX = WorldPosUtils.worldToScreenX(x, camera.x, TerrainLayerList.L2.getParallaxRatio());
			final float screenY = WorldPosUtils.worldToScreenY(limitedY, camera.y, TerrainLayerList.L2.getTop(), TerrainLayerList.L2.getParallaxRatio());
			e.createComponent(Position.class).set(screenX, screenY);
			final WorldPos wPos = new WorldPos(x, limitedY, TerrainLayerList.L2);
			e.addComponent(wPos);
			
			// Display
			final Display display = e.createComponent(Display.class);
			display.z = ZList.FOOD;
			// The atlas name gets a random number appended, choosing one of the crumb sprite
			// variants.
			final Sprite sprite = TextureAtlasManager.createSprite("crumb" + Rand.intRange(2));
			sprite.setScale(Rand.intRange(2, 3) / 4f); // either small or very small
			display.displayable = sprite;
			
			// Lighting
			e.addComponent(new Lighting(LightingScheme.LightingLayers.LAYER2));
			
			e.createComponent(CameraFlashTarget.class);
			e.createComponent(FollowsTeam.class);
			// Each crumb also takes part in camera flashes and is removed once passed.
			e.createComponent(DeleteAfterPassed.class);
			
			entities.add(e);
			
			e.addToWorld();
		}
		
		return entities;
	}
}
