/*
 * Counts down a not-hungry popup's lifespan each processed frame. When it reaches zero, the popup
 * is marked inactive so OverheadPopupSystem can fade it out and delete it.
 */
package com.df.dogsledsaga.systems.overheadpopups;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.overheadpopups.NotHungryPopup;
import com.df.dogsledsaga.c.overheadpopups.OverheadPopup;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;

public class NotHungryPopupSystem extends GamePausableProcessingSystem {

	@Mapper ComponentMapper<NotHungryPopup> nhpMapper;
	@Mapper ComponentMapper<OverheadPopup> ohpMapper;
	
	public NotHungryPopupSystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(NotHungryPopup.class), screen);
	}

	@Override
	protected void process(Entity e) {
		NotHungryPopup popup = nhpMapper.get(e);
		popup.lifespan -= world.getDelta();
		// The check runs every frame, so a zero or negative starting lifespan deactivates the
		// popup on its first frame.
		if (popup.lifespan <= 0) { ohpMapper.get(e).active = false; }
	}

}
