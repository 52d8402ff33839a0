/*
 * Drives the shared Fault lifecycle that per-fault systems react to by watching Fault.active. An
 * active fault counts down its lifespan and ends early when the race is ending. An inactive fault
 * either retries a queued activation each frame or waits out a happiness-based check timer and
 * draws from a chance bag. Activation is gated by canFault; a blocked draw is queued rather than
 * lost. Each check may also queue journal prompts for career teams.
 */
package com.df.dogsledsaga.systems.faults;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.c.dogs.EyeCatchFlash;
import com.df.dogsledsaga.c.dogs.faults.Fault;
import com.df.dogsledsaga.c.dogs.skills.Skill;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.enums.states.DogHeadState;
import com.df.dogsledsaga.journal.GeneralJournalEntry;
import com.df.dogsledsaga.journal.JournalUtils;
import com.df.dogsledsaga.journal.prompts.FaultTypeJournalPrompt;
import com.df.dogsledsaga.journal.prompts.dogtraits.FaultJournalPrompt;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.DogDisplaySystem;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Tweens;

public class FaultSystem extends GamePausableProcessingSystem {
	@Mapper ComponentMapper<Fault> fMapper;
	@Mapper ComponentMapper<Skill> sMapper;
	@Mapper ComponentMapper<DogHead> dhMapper;
	@Mapper ComponentMapper<DogData> ddMapper;
	@Mapper ComponentMapper<EyeCatchFlash> ecfMapper;
		
	private Team team;
	private boolean faultJournalQueue;
	
	public FaultSystem(IPausableScreen pausableScreen) {
		super(Aspect.getAspectForAll(Fault.class), pausableScreen);
	}
	
	@Override
	protected void initialize() {
		TeamData td = TeamDataManager.getTeamData();
		// Set only for career teams whose journal lacks the general FAULT entry, and cleared after
		// the first check that reaches the journal step.
		faultJournalQueue = td.type == TeamData.Type.CAREER && !td.journalEntries.contains(GeneralJournalEntry.FAULT, false);
	}
	
	@Override
	protected void begin() {
		if (team == null) {
			team = world.getManager(TagManager.class).getEntity("Team").getComponent(Team.class);
		}
	}

	@Override
	protected void process(Entity e) {
		Fault f = fMapper.get(e);
		float delta = world.getDelta();
		
		// count down current fault
		if (f.active) {
			f.lifespan -= delta;
			
			// end faults at race end
			if (team.raceEnding)
				f.lifespan = 0f;
			
			// if ending, unset fault and put eyes back to rest state
			if (f.lifespan <= 0) {
				f.active = false;
				DogHead dh = dhMapper.get(e);
				Skill s = sMapper.get(e);
				DogDisplaySystem.regressHeadRestState(dh, s, f);
			}
		} else {
			
			// if queued, check if it was queued, and then actually fault
			// this would be queued if it couldn't be activated at first (see below)
			if (f.queueActivation){
				// A queued activation is retried every frame until canFault allows it; unlike a
				// fresh activation, it does not trigger the eye-catch flash.
				if (canFault(team, sMapper.get(e), f)) {
					activateFault(f, dhMapper.get(e));
					f.queueActivation = false;
				}
			}
			
			// check for fault
			else {
				f.checkTimer -= delta;
				
				// check to see if time is up
				if (f.checkTimer < 0) {

					// check for new fault
					f.checkTimer = Tweens.easeInOutCube(ddMapper.get(e).happiness, 1f, 31f, 1f);
					if (f.chanceBag.grab() == 1) {
						
						// activate if allowable
						if (canFault(team, sMapper.get(e), f)) {
							activateFault(f, dhMapper.get(e));
							
							// eye-catch
							EyeCatchFlash ecf = ecfMapper.get(e);
							ecf.lifespan = ecf.totalLifespan;
						} else
							
							// queue if not 
							f.queueActivation = true;
					}
					
					// journalism
					if (faultJournalQueue) {
						TeamData td = TeamDataManager.getTeamData();
						if (JournalUtils.checkPrompt(td, GeneralJournalEntry.FAULT))
							td.journalPrompts.add(new FaultJournalPrompt(ddMapper.get(e)));
						faultJournalQueue = false;
					} else {
						TeamData td = TeamDataManager.getTeamData();
						if (JournalUtils.checkPrompt(td, ddMapper.get(e).faultType, GeneralJournalEntry.FAULT))
							td.journalPrompts.add(new FaultTypeJournalPrompt(ddMapper.get(e)));
					}
				}
			}
		}
	}
	
	/**
	 * Restarts the full lifespan, queues one yelp and sets the ears-back rest state, which
	 * regressHeadRestState undoes when the fault ends.
	 */
	private static void activateFault(Fault f, DogHead dh) {
		f.active = true;
		f.lifespan = f.totalLifespan;
		dh.yelpsQueued += 1;
		dh.restState = DogHeadState.EARS_BACK;
	}
	
	/**
	 * A fault is allowed when the dog's skill is idle or has been active for more than 5 s, the
	 * fault is not blocked and the race is active.
	 */
	public static boolean canFault(Team t, Skill s, Fault f) {
		return (!s.active || s.activeTime > 5f) && !f.blocked && t.raceActive; 
	}
}
