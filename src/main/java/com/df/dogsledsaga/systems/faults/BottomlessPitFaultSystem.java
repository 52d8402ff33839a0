/*
 * Applies and removes the hunger effects of a BottomlessPitFault by copying the shared
 * Fault.active flag into the component's own flag. Each transition is handled once, on the first
 * frame it is seen. Activation pins the rate at Hunger.rateMax, doubles its coefficient, locks
 * rate increases and sets the breath timer factor to 1.67.
 */
package com.df.dogsledsaga.systems.faults;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.dogs.Hunger;
import com.df.dogsledsaga.c.dogs.faults.BottomlessPitFault;
import com.df.dogsledsaga.c.dogs.faults.Fault;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;

public class BottomlessPitFaultSystem extends GamePausableProcessingSystem {
	@Mapper ComponentMapper<Hunger> hMapper;
	@Mapper ComponentMapper<Fault> fMapper;
	@Mapper ComponentMapper<BottomlessPitFault> bpfMapper;

	public BottomlessPitFaultSystem(IPausableScreen raceScreen) {
		super(Aspect.getAspectForAll(BottomlessPitFault.class), raceScreen);
	}
	
	@Override
	protected void process(Entity e) {
		Fault f = fMapper.get(e);
		BottomlessPitFault bpf = bpfMapper.get(e);
		
		// new fault activation
		if (f.active && !bpf.active) {
			Hunger h = hMapper.get(e);
			h.rate = Hunger.rateMax;
			h.rateCoefficient = 2f;
			h.hungerRateIncreaseLock = true;
			h.breathTimerCoefficient = 1.67f;
			bpf.active = true;
		};

		// fault deactivation
		if (!f.active && bpf.active) {
			// Deactivation restores the coefficients and the lock but leaves h.rate at the value
			// it has reached.
			Hunger h = hMapper.get(e);
			h.rateCoefficient = 1f;
			h.hungerRateIncreaseLock = false;
			h.breathTimerCoefficient = 1f;
			bpf.active = false;
		};
	}
}
