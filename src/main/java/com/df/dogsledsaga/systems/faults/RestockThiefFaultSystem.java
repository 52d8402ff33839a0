/*
 * For each entity with a restock-thief fault, checks each frame whether the entity tagged
 * "Restock" is full and lies within the visible screen span. It turns the fault's own active flag
 * and the exclamation mark on or off only when that visibility changes. It compares against the
 * stored flag, so frames in an unchanged state write nothing. When the underlying fault goes
 * inactive, any raised mark is cleared.
 */
package com.df.dogsledsaga.systems.faults;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.df.dogsledsaga.GameRes;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.DogBody;
import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.c.dogs.faults.Fault;
import com.df.dogsledsaga.c.dogs.faults.RestockThiefFault;
import com.df.dogsledsaga.c.dogs.statuseffects.ExclamationMark;
import com.df.dogsledsaga.c.track.trackEntities.Restock;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Range;

public class RestockThiefFaultSystem extends GamePausableProcessingSystem {
	@Mapper ComponentMapper<RestockThiefFault> rtfMapper;
	@Mapper ComponentMapper<Fault> fMapper;
	@Mapper ComponentMapper<DogBody> dbMapper;
	@Mapper ComponentMapper<DogHead> dhMapper;
	@Mapper ComponentMapper<Restock> rMapper;
	@Mapper ComponentMapper<Position> pMapper;
	@Mapper ComponentMapper<ExclamationMark> exmMapper;

	public RestockThiefFaultSystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(RestockThiefFault.class), screen);
	}

	@Override
	protected void process(Entity e) {
		Fault fault = fMapper.get(e);
		RestockThiefFault restockThief = rtfMapper.get(e);

		if (fault.active) {
			// Looked up by tag on each active frame, so an entity tagged "Restock" with Restock
			// and Position components must exist while the fault is active.
			Entity restockEntity = world.getManager(TagManager.class).getEntity("Restock");
			Restock restock = rMapper.get(restockEntity);
			Position restockPos = pMapper.get(restockEntity);

			// The span runs from screenOriginX to screenOriginX plus currentWidth, as judged by
			// Range.check; with origin 100 and width 320, x 150 counts as visible and x 500 does
			// not.
			boolean restockVisible = restock.full && Range.check(restockPos.x, GameRes.screenOriginX, GameRes.screenOriginX + GameRes.currentWidth);

			// Both branches test restockThief.active, so the mark is raised and dropped only when
			// visibility changes.
			if (restockVisible && !restockThief.active) {
				exmMapper.get(e).active = true;
				restockThief.active = true;
			}
			else if (!restockVisible && restockThief.active) {
				exmMapper.get(e).active = false;
				restockThief.active = false;
			}
		}
		else if (restockThief.active) {
			exmMapper.get(e).active = false;
			restockThief.active = false;
		}
	}
}
