/*
 * Creates snow-spray particle entities. One kind is a sled spray for speeding up or slowing down
 * that follows a given position; the other is a short spray at a screen point. Both build a
 * NestedSprite of 2x2 near-white quads alongside a matching list of SnowSpray.Flake entries, so
 * sprite i and flake i describe the same particle. The static snowSprayColor is a scratch Color
 * that is reset to a new grey before each quad is built.
 */
package com.df.dogsledsaga.factories;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Lighting;
import com.df.dogsledsaga.c.display.LightingScheme;
import com.df.dogsledsaga.c.display.ParentPosition;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.SnowSpray;
import com.df.dogsledsaga.c.sled.SledSpeedSpray;
import com.df.dogsledsaga.c.track.DeleteAfterPassed;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.enums.SoundEffect;
import com.df.dogsledsaga.enums.TerrainLayerList;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.Range;
import com.df.dogsledsaga.utils.WorldPosUtils;

public class SnowSprayFactory {

	static Entity createSledSpeedSpray(World world, Position dogPos, float frictionRatio, boolean speedUp) {
		Entity e = world.createEntity();

		// Speed-up drives its values from 1 - frictionRatio and slow-down from frictionRatio.
		// Those values map to a count between 12 and 48, or between 8 and 48, and the same value
		// scales every spread range below.
		int particleCount = (int) (speedUp ? Range.toRange(1f - frictionRatio, 12, 48) : Range.toRange(frictionRatio, 8, 48));
		SnowSpray snowSpray = new SnowSpray(particleCount);
		// Unlike createSnowSpray, which keeps the SnowSpray default, this spray turns autoDelete
		// off. TeamFactory creates one spray of each kind per team.
		snowSpray.autoDelete = false;
		e.addComponent(snowSpray);

		SledSpeedSpray sledSpeedSpray;
		if (speedUp) {
			float xMin = Range.toRange(1f - frictionRatio, 0.2f, 0.67f);
			float xMax = Range.toRange(1f - frictionRatio, 1.5f, 3.5f);

			float yMin = Range.toRange(1f - frictionRatio, 0.33f, 0.67f);
			float yMax = Range.toRange(1f - frictionRatio, 0.85f, 2f);

			sledSpeedSpray = new SledSpeedSpray(xMin, xMax, yMin, yMax);
			// Only the speed-up spray sets a random x start range, mapped from 1 - frictionRatio
			// onto 6 to 10.
			sledSpeedSpray.xStartRandRange = Range.toRange(1f - frictionRatio, 6, 10);
		} else {
			float xMin = Range.toRange(frictionRatio, 0.3f, 0.4f);
			float xMax = Range.toRange(frictionRatio, 0.8f, 1.8f);

			float yMin = Range.toRange(frictionRatio, 0.3f, 0.6f);
			float yMax = Range.toRange(frictionRatio, 0.6f, 1.8f);

			sledSpeedSpray = new SledSpeedSpray(xMin, xMax, yMin, yMax);
		}
		sledSpeedSpray.speedUp = speedUp;

		sledSpeedSpray.startSound = speedUp ? SoundEffect.SPEED_UPSTART : SoundEffect.SPEED_DOWNSTART;

		e.addComponent(sledSpeedSpray);

		NestedSprite ns = new NestedSprite();
		for (int i = 0; i < particleCount; i++) {
			int size = 2;
			float c = Rand.range(0.9f, 1f);
			snowSprayColor.set(c, c, c, 1);
			Quad quad = new Quad(size, size, true, snowSprayColor);
			quad.setOpaqueRender(true);
			// Every particle starts at offset 0,0 and its Flake uses the no-argument constructor.
			// createSnowSpray instead seeds both the sprite and the flake with the same random
			// offsets.
			ns.addSprite(quad, 0, 0);
			snowSpray.flakes.add(new SnowSpray.Flake());
		}

		Display display = new Display(ns);
		display.z = ZList.TEAM;
		e.addComponent(display);

		e.addComponent(new Lighting(LightingScheme.LightingLayers.LAYER2));

		e.createComponent(Position.class);

		ParentPosition parentPosition = new ParentPosition(dogPos);
		// The spray follows the given position through ParentPosition, with offsets 26,-2 for
		// speed-up and 67,0 for slow-down.
		parentPosition.xOffset = speedUp ? 26 : 67;
		parentPosition.yOffset = speedUp ? -2 : 0;
		e.addComponent(parentPosition);

		e.addToWorld();
		return e;
	}

	static Color snowSprayColor = new Color();

	public static Entity createSnowSpray(World world, float x, float y, float teamSpeedRatio, TerrainCamera camera) {
		Entity e = world.createEntity();

		int particleCount = 6;
		SnowSpray snowSpray = new SnowSpray(particleCount);

		NestedSprite ns = new NestedSprite();
		for (int i = 0; i < particleCount; i++) {
			// Spread scales with teamSpeedRatio. At 1, x ranges between 0.2 and 2 and y between
			// 0.1 and 0.85; at 0.5 the x bounds become -0.3 and 1 and the y bounds 0.1 and 0.425.
			float spriteX = Rand.range(0.2f - 1f * (1f - teamSpeedRatio), 2f * teamSpeedRatio);
			float spriteY = Rand.range(0.1f, 0.85f * teamSpeedRatio);

			int size = 2;
			float c = Rand.range(0.95f, 1f);
			snowSprayColor.set(c, c, c, 1);
			Quad quad = new Quad(size, size, true, snowSprayColor);
			quad.setOpaqueRender(true);
			ns.addSprite(quad, spriteX, spriteY);
			// The flake records the same offsets as its sprite, keeping the two lists aligned
			// particle for particle.
			snowSpray.flakes.add(new SnowSpray.Flake(spriteX, spriteY));
		}

		Display display = new Display(ns);
		display.z = ZList.TEAM;
		e.addComponent(display);

		e.addComponent(snowSpray);
		e.addComponent(new Lighting(LightingScheme.LightingLayers.LAYER2));

		Position position = e.createComponent(Position.class);
		position.set(x, y);

		// The screen position is converted through the camera on layer L1, giving the entity world
		// coordinates alongside its screen Position.
		WorldPos worldPos = WorldPosUtils.createWorldPosFromScreenPos(position, camera, TerrainLayerList.L1);
		e.addComponent(worldPos);

		e.addComponent(new DeleteAfterPassed());
		e.addToWorld();
		return e;
	}

}
