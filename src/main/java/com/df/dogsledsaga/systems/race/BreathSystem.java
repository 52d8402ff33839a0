/*
 * Moves each breath puff along a curve away from its start point. It advances the puff's animation
 * and deletes the entity once the animation completes.
 */
package com.df.dogsledsaga.systems.race;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.Breath;
import com.df.dogsledsaga.display.AnimatedSprite;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;

public class BreathSystem extends GamePausableProcessingSystem {

	@Mapper ComponentMapper<Breath> bMapper;
	@Mapper ComponentMapper<Display> dMapper;
	@Mapper ComponentMapper<Position> pMapper;
	
	public BreathSystem(IPausableScreen raceScreen) {
		super(Aspect.getAspectForAll(Breath.class), raceScreen);
	}

	@Override
	protected void process(Entity e) {
		Breath breath = bMapper.get(e);
		AnimatedSprite animatedSprite = (AnimatedSprite)dMapper.get(e).displayable;
		Position position = pMapper.get(e);
		
		float d = this.world.getDelta();
		breath.time += d;
		// x drifts by 12·t²·xSpeed and y rises by 11·t³. At t = 0.5 with xSpeed 1, the puff sits 3
		// left of and 1.375 above its start.
		position.x = breath.startX - breath.time * breath.time * 12 * breath.xSpeed; 
		position.y = breath.startY + breath.time * breath.time * breath.time * 11;
		
		// The animation is advanced by the same delta, so the puff's lifetime equals the animation
		// length, not a travel distance.
		animatedSprite.advanceTime(d);
		if(animatedSprite.isComplete()){
			e.deleteFromWorld();
		}
	}
}
