/*
 * Deactivates a tangled popup on the first processed frame its dog is no longer tangled.
 * OverheadPopupSystem then fades it out and deletes it.
 */
package com.df.dogsledsaga.systems.overheadpopups;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.overheadpopups.OverheadPopup;
import com.df.dogsledsaga.c.overheadpopups.TangledPopup;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;

public class TangledPopupSystem extends GamePausableProcessingSystem {

	@Mapper ComponentMapper<TangledPopup> tpMapper;
	@Mapper ComponentMapper<OverheadPopup> ohpMapper;
	
	public TangledPopupSystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(TangledPopup.class), screen);
	}

	@Override
	protected void process(Entity e) {
		TangledPopup tPopup = tpMapper.get(e);
		// The popup has no lifespan, so it shows for exactly as long as the tangle lasts.
		if (!tPopup.dog.tangled) { ohpMapper.get(e).active = false; }
	}

}
