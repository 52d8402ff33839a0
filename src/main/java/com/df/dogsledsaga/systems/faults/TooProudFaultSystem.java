/*
 * Keeps the dog's blockBreath flag equal to its fault's active flag, writing only when the fault
 * changes.
 */
package com.df.dogsledsaga.systems.faults;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.dogs.faults.Fault;
import com.df.dogsledsaga.c.dogs.faults.TooProudFault;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;

public class TooProudFaultSystem extends GamePausableProcessingSystem {
	@Mapper ComponentMapper<Fault> fMapper;
	@Mapper ComponentMapper<TooProudFault> tpfMapper;
	@Mapper ComponentMapper<RaceDog> rdMapper;
	
	public TooProudFaultSystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(TooProudFault.class), screen);
	}

	@Override
	protected void process(Entity e) {
		Fault fault = fMapper.get(e);
		TooProudFault tpFault = tpfMapper.get(e);
		
		// activated holds the last applied state; on a mismatch the chained assignment sets both
		// activated and blockBreath to fault.active, so a fault turning on makes both true in one
		// step.
		if (fault.active != tpFault.activated) {
			RaceDog dog = rdMapper.get(e);
			dog.blockBreath = tpFault.activated = fault.active;
		}
	}
}
