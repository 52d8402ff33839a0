/*
 * Creates one computer opponent for a finishing place, using the race track's team size, length
 * and start position. A perfect time comes from track length and a top speed based on team size,
 * then is stretched by a per-place ratio to set when this opponent finishes. The display is a sled
 * tinted by place followed by one animated dog per team member, laid out left to right. Place
 * indexes the name and ratio arrays, so it must be 1 to 4.
 */
package com.df.dogsledsaga.factories;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.c.Opponent;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Lighting;
import com.df.dogsledsaga.c.display.LightingScheme;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.team.Racer;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.display.AnimatedSprite;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.TerrainLayerList;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.utils.Rand;

public class OpponentFactory {
	/**
	 * Both arrays are read at place - 1; any other place throws ArrayIndexOutOfBoundsException.
	 */
	private final static String[] NAMES = { "first", "second", "third", "fourth" };
	private final static float[] FINISH_TIME_RATIOS = { 1.0085f, 1.0325f, 1.088f, 1.18f };
	
	public static Entity createOpponent(World world, int place, RaceTrack raceTrack) {
		final Entity e = world.createEntity();
		
		// Top speed grows with team size: 4 dogs give 4 * 2 * 0.67 = 5.36.
		final float topSpeed = raceTrack.teamSize * 2  * 0.67f;
		// Time to cover the track at top speed, with 426 per screen length; 10 screens at 5.36
		// gives about 794.8.
		final float perfectTime = raceTrack.screenLengths * 426f / topSpeed;
		
		final Opponent opponent = new Opponent();
		opponent.place = place;
		opponent.currentSpeedRatio = 1f;
		// Lower places finish later: first takes 1.0085 of the perfect time, fourth 1.18.
		opponent.timeUntilFinish = perfectTime * FINISH_TIME_RATIOS[place - 1];
		opponent.destPosition = raceTrack.startPos;
		opponent.avgSpeed = Rand.range(1.15f * topSpeed, 1.5f * topSpeed);
		opponent.firstCheckpoint = Rand.range(0.25f, 0.5f);
		// The second checkpoint starts at least 0.1 after the first.
		opponent.secondCheckpoint = Rand.range(opponent.firstCheckpoint + 0.1f, 0.8f);
		opponent.speed = 0f;
		e.addComponent(opponent);
		
		float width = 0f;
		final NestedSprite ns = new NestedSprite();
		
		final Sprite sled = TextureAtlasManager.createSprite("opponent-sled");
		Color color;
		switch (place) {
			case 1:
				color = new Color(0x9ed269ff);
				break;
			case 2:
				color = new Color(0xd0be4bff);
				break;
			case 3:
				color = new Color(0xd38737ff);
				break;
			case 4:
				color = new Color(0xe15757ff);
				break;
			default:
				color = Color.WHITE;
		}
		sled.setColor(color);
		e.addComponent(new Lighting(LightingScheme.LightingLayers.LAYER4));
		ns.addSprite(sled, 0, 0);
		width += sled.getWidth();
		
		for (int i = 0; i < raceTrack.teamSize; i++) {
			final AnimatedSprite as = TextureAtlasManager.createAnimatedSprite("opponent-dog");
			as.setFps(5);
			// A random head start desynchronises the dogs' animation frames.
			as.advanceTime(Rand.range(2));
			// Every dog sits 2 past the running width, e.g. a 30-wide sled and 20-wide dogs put
			// them at 32, 52, 72.
			ns.addSprite(as, width + 2, 0);
			width += as.getWidth();
			
			opponent.dogASprites.add(as);
		}
		
		final Display display = new Display(ns);
		display.z = ZList.OPPONENTS;
		e.addComponent(display);
		
		final Position position = e.createComponent(Position.class);
		position.set(0, TerrainLayerList.L4.getTop());
		// The start is the track start position moved back by up to 400.
		final WorldPos worldPos = new WorldPos(raceTrack.startPos + Rand.intRange(-400, 0), 0, TerrainLayerList.L4);
		e.addComponent(worldPos);
		
		e.addComponent(new Racer(NAMES[place - 1]));
		
		e.addToWorld();
		
		return e;
	}
}
