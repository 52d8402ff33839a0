/*
 * Fades out and lifts a popup that is positioned relative to a parent, then deletes it once its
 * lifespan drops below zero.
 */
package com.df.dogsledsaga.systems.race;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.ParentPosition;
import com.df.dogsledsaga.c.ui.FavPopup;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Range;
import com.df.dogsledsaga.utils.Tweens;

public class FavPopupSystem extends GamePausableProcessingSystem {


	@Mapper ComponentMapper<FavPopup> fpMapper;
	@Mapper ComponentMapper<Display> dMapper;
	@Mapper ComponentMapper<ParentPosition> ppMapper;
	
	public FavPopupSystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(FavPopup.class), screen);
	}

	@Override
	protected void process(Entity e) {
		FavPopup favPopup = fpMapper.get(e);
		Display display = dMapper.get(e);
		ParentPosition parentPosition = ppMapper.get(e);
		
		favPopup.lifespan -= this.world.getDelta();
		
		// Alpha stays at 1 until the last 0.33 s, then falls linearly to 0; with 0.165 s left,
		// alpha is 0.5.
		display.alpha = Math.min(favPopup.lifespan, 0.32999998f) / 0.32999998f;
		// Lifespan between 1 and 0.33 s is mapped through Range.toScale and clamped to 0 to 1. The
		// offset is eased from 22 with a change of 10 across that span.
		float motionTime = Range.limit(Range.toScale(favPopup.lifespan, 1f, 0.32999998f), 0f, 1f);
		parentPosition.yOffset = Tweens.easeOutQuad(motionTime, 22f, 10f, 1f);
		
		if(favPopup.lifespan < 0) e.deleteFromWorld();
	}

}
