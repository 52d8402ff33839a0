/*
 * Deactivates a restock popup as soon as its restock is no longer full. OverheadPopupSystem
 * handles the fade-out and deletion.
 */
package com.df.dogsledsaga.systems.overheadpopups;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.overheadpopups.OverheadPopup;
import com.df.dogsledsaga.c.overheadpopups.RestockPopup;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;

public class RestockPopupSystem extends GamePausableProcessingSystem {

	@Mapper ComponentMapper<RestockPopup> rpMapper;
	@Mapper ComponentMapper<OverheadPopup> ohpMapper;
	
	public RestockPopupSystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(RestockPopup.class), screen);
	}

	@Override
	protected void process(Entity e) {
		RestockPopup restockPopup = rpMapper.get(e);
		// The popup has no lifespan, so it stays active for as long as the restock remains full.
		if (!restockPopup.restock.full) { ohpMapper.get(e).active = false; }
	}

}
