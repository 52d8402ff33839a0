/*
 * Draws paw sprites on a dog body's paw layer and keeps them in step with the body animation. When
 * the body state changes, it loads a fast, mid or slow paw animation for running states, clears
 * the layer for any other state, and notifies the display pattern. Each frame, the main paw copies
 * the body's frame and an optional trail shows the previous frame. Other systems call
 * removePawDisplay to clear the layer and drop the component.
 */
package com.df.dogsledsaga.systems.statuseffects;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.dogs.DogBody;
import com.df.dogsledsaga.c.dogs.Paw;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Range;

public class PawDisplaySystem extends GamePausableProcessingSystem {
	@Mapper ComponentMapper<Paw> pMapper;
	@Mapper ComponentMapper<DogBody> dbMapper;

	public PawDisplaySystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(Paw.class), screen);
	}

	@Override
	protected void process(Entity e) {
		Paw paw = pMapper.get(e);
		DogBody dogBody = dbMapper.get(e);
		if(paw == null) return;
		if(paw.state != dogBody.state) {
			setPawState(paw, dogBody);
			paw.displayPattern.stateChanged(dogBody.state);
		}
		int dogBodyFrame = dogBody.currentAnimatedSprite.getCurrentFrame();
		paw.displayPattern.update(world.delta);
		// frameChanged is checked before the paw's frame is synced below, so it fires once for
		// each body frame advance.
		if(paw.mainASprite != null && paw.mainASprite.getCurrentFrame() != dogBodyFrame) {
			paw.displayPattern.frameChanged(dogBodyFrame);
		}
		if(paw.mainASprite != null) {
			paw.mainASprite.setCurrentFrame(dogBodyFrame);
			// Colors are reapplied every frame, so any change to mainColor or trailColor shows on
			// the next frame.
			paw.mainASprite.setColor(paw.mainColor);
		}
		if(paw.trailASprite != null) {
			// Range.mod wraps the trail index, so body frame 0 of 6 frames gives trail frame 5.
			int trailFrame = Range.mod(dogBodyFrame -1, dogBody.currentAnimatedSprite.getNumFrames());
			paw.trailASprite.setColor(paw.trailColor);
			paw.trailASprite.setCurrentFrame(trailFrame);
		}
	}
	
	private void setPawState(Paw paw, DogBody dogBody) {
		paw.state = dogBody.state;
		boolean hasPaw = true;
		
		// The animation name is the paw's suffix, then "-paw-", then the speed word chosen below.
		String string =  paw.suffix + "-paw-";
		//Sprite check
		switch(paw.state) {
		case RUNNING_FAST:
			string += "fast";
			break;
		case RUNNING_MID:
			string += "mid";
			break;
		case RUNNING_SLOW:
			string += "slow";
			break;
		default:
			hasPaw = false;
		}

		//Show sprite
		if(hasPaw) {
			paw.mainASprite = TextureAtlasManager.createAnimatedSprite(string);
			paw.mainASprite.setColor(paw.mainColor);
			paw.ns.setSprite(0, paw.mainASprite);
			if(paw.showTrail) {
				paw.trailASprite = TextureAtlasManager.createAnimatedSprite(string);
				paw.trailASprite.setColor(paw.trailColor);
				paw.ns.setSprite(1, paw.trailASprite);
			}
			else paw.ns.setSprite(1, null);
			
			dogBody.display.setSprite(DogBody.NSLayer.PAW.ordinal(), paw.ns);
		}
		else {
			dogBody.display.setSprite(DogBody.NSLayer.PAW.ordinal(), null);
			paw.mainASprite = null;
			paw.trailASprite = null;
		}

	}

	/**
	 * The paw layer is cleared even when the entity has no Paw. changedInWorld then drops the
	 * entity from systems that match on Paw.
	 */
	public void removePawDisplay(Entity entity) {
		dbMapper.get(entity).display.setSprite(DogBody.NSLayer.PAW.ordinal(), null);
		if(pMapper.has(entity)) {
			entity.removeComponent(pMapper.get(entity));
			entity.changedInWorld();
		}
	}


}
