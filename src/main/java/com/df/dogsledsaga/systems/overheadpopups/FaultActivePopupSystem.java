/*
 * Counts down a fault popup's lifespan each processed frame. The popup is deactivated when the
 * fault stops being active or the time runs out, whichever comes first.
 */
package com.df.dogsledsaga.systems.overheadpopups;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.overheadpopups.FaultActivePopup;
import com.df.dogsledsaga.c.overheadpopups.OverheadPopup;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;

public class FaultActivePopupSystem extends GamePausableProcessingSystem {

	@Mapper ComponentMapper<FaultActivePopup> fapMapper;
	@Mapper ComponentMapper<OverheadPopup> ohpMapper;
	
	public FaultActivePopupSystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(FaultActivePopup.class), screen);
	}

	@Override
	protected void process(Entity e) {
		FaultActivePopup faPopup = fapMapper.get(e);
		faPopup.lifespan -= world.getDelta();
		// This only clears the active flag. OverheadPopupSystem then fades the popup out and
		// deletes it.
		if (!faPopup.fault.active || faPopup.lifespan <= 0) { ohpMapper.get(e).active = false; }
	}

}
