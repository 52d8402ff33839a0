/*
 * Keeps a super-hungry popup active only while its dog's speed level is SLOW. Any other level
 * deactivates it, and OverheadPopupSystem then fades it out and deletes it.
 */
package com.df.dogsledsaga.systems.overheadpopups;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.overheadpopups.OverheadPopup;
import com.df.dogsledsaga.c.overheadpopups.SuperHungryPopup;
import com.df.dogsledsaga.enums.dogfields.race.DogSpeed;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;

public class SuperHungryPopupSystem extends GamePausableProcessingSystem {

	@Mapper ComponentMapper<SuperHungryPopup> shpMapper;
	@Mapper ComponentMapper<OverheadPopup> ohpMapper;
	
	public SuperHungryPopupSystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(SuperHungryPopup.class), screen);
	}

	@Override
	protected void process(Entity e) {
		SuperHungryPopup shPopup = shpMapper.get(e);
		// The popup has no timer, so it persists for as long as the dog stays SLOW.
		if (shPopup.dog.speedLevel != DogSpeed.SLOW) { ohpMapper.get(e).active = false; }
	}

}
