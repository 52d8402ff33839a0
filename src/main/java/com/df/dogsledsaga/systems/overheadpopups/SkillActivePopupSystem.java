/*
 * Counts down a skill popup's lifespan each processed frame. It deactivates the popup when the
 * skill is no longer active or the time runs out, whichever comes first.
 */
package com.df.dogsledsaga.systems.overheadpopups;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.overheadpopups.OverheadPopup;
import com.df.dogsledsaga.c.overheadpopups.SkillActivePopup;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;

public class SkillActivePopupSystem extends GamePausableProcessingSystem {

	@Mapper ComponentMapper<SkillActivePopup> sapMapper;
	@Mapper ComponentMapper<OverheadPopup> ohpMapper;
	
	public SkillActivePopupSystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(SkillActivePopup.class), screen);
	}

	@Override
	protected void process(Entity e) {
		SkillActivePopup saPopup = sapMapper.get(e);
		saPopup.lifespan -= world.getDelta();
		// Clearing active hands the popup to OverheadPopupSystem for its fade-out and removal.
		if (!saPopup.skill.active || saPopup.lifespan <= 0) { ohpMapper.get(e).active = false; }
	}

}
