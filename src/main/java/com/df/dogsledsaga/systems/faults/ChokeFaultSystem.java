/*
 * While a dog's fault is active and its team is close to the next place, slows the dog and turns
 * its head back. It sets speed to SLOW, locks it and shows an exclamation mark for 1.5 s. When
 * either condition lapses, speed is unlocked and recomputed from hunger. ChokeFault.active records
 * whether the effect is applied, so setup and teardown each run once per transition.
 */
package com.df.dogsledsaga.systems.faults;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.df.dogsledsaga.c.dogs.DogBody;
import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.c.dogs.Hunger;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.dogs.faults.Fault;
import com.df.dogsledsaga.c.dogs.skills.ChokeFault;
import com.df.dogsledsaga.c.dogs.statuseffects.ExclamationMark;
import com.df.dogsledsaga.c.team.Racer;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.enums.dogfields.race.DogSpeed;
import com.df.dogsledsaga.enums.states.DogHeadState;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.DogDisplaySystem;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.systems.race.HungerSystem;

public class ChokeFaultSystem extends GamePausableProcessingSystem {
	@Mapper ComponentMapper<Fault> fMapper;
	@Mapper ComponentMapper<ChokeFault> cfMapper;
	@Mapper ComponentMapper<RaceDog> dMapper;
	@Mapper ComponentMapper<DogHead> dhMapper;
	@Mapper ComponentMapper<DogBody> dbMapper;
	@Mapper ComponentMapper<Hunger> hMapper;
	@Mapper ComponentMapper<ExclamationMark> exmMapper;

	private Racer teamRacer;
	private Team team;
	
	private static final float DIST = 150f;
	
	public ChokeFaultSystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(ChokeFault.class), screen);
	}
	
	@Override
	protected void begin() {
		// The Team entity's Racer and Team components are cached on the first frame; a "Team" tag
		// must exist by then.
		if (teamRacer == null) {
			Entity teamE = world.getManager(TagManager.class).getEntity("Team");
			teamRacer = teamE.getComponent(Racer.class);
			team = teamE.getComponent(Team.class);
		}
	}

	@Override
	protected void process(Entity e) {
		Fault f = fMapper.get(e);
		ChokeFault cf = cfMapper.get(e);

		// new fault activation
		if (f.active && teamRacer.distTillPlaceUp != -1f 
				&& teamRacer.distTillPlaceUp < DIST*team.size) {
			if (!cf.active) {
				cf.active = true;
				RaceDog d = dMapper.get(e);
				d.lockSpeedLevel = true;
				d.speedLevel = DogSpeed.SLOW;
				DogDisplaySystem.setHeadState(DogHeadState.LOOK_BACK, dhMapper.get(e));
				
				// show exclamation mark
				exmMapper.get(e).active = true;
				cf.exclamationTimer = 1.5f;
			}
		} else {
			// fault deactivate
			if (cf.active) {
				cf.active = false;
				RaceDog d = dMapper.get(e);
				d.lockSpeedLevel = false;
				// Speed returns to whatever HungerSystem derives from current hunger, not to the
				// level held before the fault.
				d.speedLevel = HungerSystem.getDogSpeed(hMapper.get(e));
			}
		}
		
		// count down exclamation mark
		if (cf.exclamationTimer > 0) {
			cf.exclamationTimer -= world.delta;
			// The mark is hidden early if the fault or choke ends before 1.5 s have passed, and
			// the timer is zeroed so this block stops running.
			if (!f.active || !cf.active || cf.exclamationTimer <= 0) {
				exmMapper.get(e).active = false;
				cf.exclamationTimer = 0f;
			}
		}
	}
}
