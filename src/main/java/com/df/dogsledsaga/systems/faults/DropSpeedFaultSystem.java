/*
 * Slows a dog to SLOW and locks its speed while its Fault is active, then unlocks it and restores
 * the speed HungerSystem derives from hunger. DropSpeedFault.active records whether the effect is
 * applied, so each transition is handled once.
 */
package com.df.dogsledsaga.systems.faults;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.dogs.Hunger;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.dogs.faults.DropSpeedFault;
import com.df.dogsledsaga.c.dogs.faults.Fault;
import com.df.dogsledsaga.enums.dogfields.race.DogSpeed;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.systems.race.HungerSystem;

public class DropSpeedFaultSystem extends GamePausableProcessingSystem {
	@Mapper ComponentMapper<Fault> fMapper;
	@Mapper ComponentMapper<RaceDog> dMapper;
	@Mapper ComponentMapper<DropSpeedFault> dsfMapper;
	@Mapper ComponentMapper<Hunger> hMapper;

	public DropSpeedFaultSystem(IPausableScreen raceScreen) {
		super(Aspect.getAspectForAll(DropSpeedFault.class), raceScreen);
	}
	
	@Override
	protected void process(Entity e) {
		Fault f = fMapper.get(e);
		DropSpeedFault dsf = dsfMapper.get(e);
		
		if (f.active && !dsf.active) {
			// fault activate
			RaceDog d = dMapper.get(e);
			d.lockSpeedLevel = true;
			d.speedLevel = DogSpeed.SLOW;
			dsf.active = true;
		} else if (!f.active && dsf.active) {
			// fault deactivate
			RaceDog d = dMapper.get(e);
			d.lockSpeedLevel = false;
			// Speed is recomputed from hunger at the moment the fault ends, so it can differ from
			// the level before the fault.
			d.speedLevel = HungerSystem.getDogSpeed(hMapper.get(e));
			dsf.active = false;
		}
	}
}
