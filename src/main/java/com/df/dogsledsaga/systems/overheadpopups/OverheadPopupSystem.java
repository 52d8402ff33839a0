/*
 * Moves and fades each overhead popup through three phases. While active with spawn time left, it
 * rises into place and fades in. While active afterwards, it bobs up and down. Once another system
 * clears active, it sinks, fades out and is finally deleted. The bounce is kept in the popup's own
 * offset field and applied to ParentPosition only as a change from the last frame.
 */
package com.df.dogsledsaga.systems.overheadpopups;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.ParentPosition;
import com.df.dogsledsaga.c.overheadpopups.OverheadPopup;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Range;
import com.df.dogsledsaga.utils.Tweens;

/** General behavior of an OverheadPopup: spawn, despawn and bobbing animation. */
public class OverheadPopupSystem extends GamePausableProcessingSystem {

	@Mapper ComponentMapper<OverheadPopup> ohpMapper;
	@Mapper ComponentMapper<ParentPosition> ppMapper;
	@Mapper ComponentMapper<Display> dMapper;
	
	public OverheadPopupSystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(OverheadPopup.class), screen);
	}

	@Override
	protected void process(Entity e) {
		OverheadPopup overheadPopup = ohpMapper.get(e);
		ParentPosition parentPosition = ppMapper.get(e);
		float prevOffset = overheadPopup.offset;
		
		// The despawn timer runs down unclamped, and the entity is deleted on the first frame it
		// reaches zero or below.
		if (!overheadPopup.active) {
			overheadPopup.despawnTimer -= world.delta;
			if (overheadPopup.despawnTimer <= 0) {
				e.deleteFromWorld();
				return;
			} else {
				Display display = dMapper.get(e);
				// Progress assumes timers starting at 0.33 seconds. Despawn moves the offset from
				// 0 to 5 and the alpha from 1 to 0.
				float prog = 1 - (overheadPopup.despawnTimer / 0.33f);
				overheadPopup.offset = Tweens.easeInCube(prog, 0, 5, 1);
				display.alpha = Tweens.easeOutCube(prog, 1, -1, 1);
			}
		} else {
			if (overheadPopup.spawnTimer > 0) {
				// Clamped at zero so the final spawn frame lands exactly on offset 0 and alpha 1
				// before bobbing takes over.
				overheadPopup.spawnTimer = Math.max(overheadPopup.spawnTimer - world.getDelta(), 0);
				Display display = dMapper.get(e);
				float prog = 1 - (overheadPopup.spawnTimer / 0.33f);
				overheadPopup.offset = Tweens.easeInCube(prog, 5, -5, 1);
				display.alpha = Tweens.easeOutCube(prog, 0, 1, 1);
			} else {
				overheadPopup.animTimer += world.getDelta();
				// The sine of the running timer is rescaled from [-1, 1] and inverted, then eased
				// into an offset between -5 and +5.
				float loopProg = 1 - Range.toScale((float) Math.sin(overheadPopup.animTimer * 12), -1, 1);
				overheadPopup.offset = Tweens.easeInOutCube(loopProg, -5, 10, 1);
			}
		}
		
		// Only the change since last frame is added, so other adjustments to yOffset are kept
		// rather than overwritten.
		parentPosition.yOffset += overheadPopup.offset - prevOffset;
	}

}
