/*
 * Switches a dog into and out of a tangle-prone state as its fault's active flag changes. It uses
 * the fault component's own active flag so that work happens only on changes. On activation it
 * sets the dog's tangleProne flag and attaches a Paw built from the dog's breed with a
 * tangle-prone display pattern. On deactivation it clears the flag and has PawDisplaySystem remove
 * the paw display.
 */
package com.df.dogsledsaga.systems.faults;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.dogs.Paw;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.dogs.faults.Fault;
import com.df.dogsledsaga.c.dogs.faults.TangleProneFault;
import com.df.dogsledsaga.display.pawdisplaypatterns.TanglePronePawDisplayPattern;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.systems.statuseffects.PawDisplaySystem;

public class TangleProneFaultSystem extends GamePausableProcessingSystem {
	@Mapper ComponentMapper<Fault> fMapper;
	@Mapper ComponentMapper<RaceDog> dMapper;
	@Mapper ComponentMapper<TangleProneFault> tpfMapper;
	@Mapper ComponentMapper<DogData> ddMapper;

	public TangleProneFaultSystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(TangleProneFault.class), screen);
	}

	@Override
	protected void process(Entity e) {
		Fault fault = fMapper.get(e);
		TangleProneFault tpFault = tpfMapper.get(e);
		// Each branch flips tpFault.active, so each runs once per change of the fault rather than
		// every frame.
		if (fault.active && !tpFault.active) {
			dMapper.get(e).tangleProne = true;
			tpFault.active = true;
			e.addComponent(new Paw(ddMapper.get(e).breed, new TanglePronePawDisplayPattern()));
			// In Artemis, after adding a component the entity must be marked changed so that
			// systems re-check which entities match their aspects and pick up the new Paw.
			e.changedInWorld();
		}
		else if (!fault.active && tpFault.active) {
			dMapper.get(e).tangleProne = false;
			tpFault.active = false;
			world.getSystem(PawDisplaySystem.class).removePawDisplay(e);
		}
	}
}
