/*
 * Runs a timed tangle block for a dog whose skill has been switched on. On the first frame it sees
 * the skill active, it marks the dog as tangle-blocked, zeroes its tangle time and attaches a paw
 * component with a tangle-free display pattern. Once the skill's active time passes the limit, it
 * clears the flags and asks the paw display system to remove the paw. The component's own flag
 * stops the setup from repeating every frame.
 */
package com.df.dogsledsaga.systems.skills;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.dogs.Paw;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.dogs.skills.Skill;
import com.df.dogsledsaga.c.dogs.skills.TangleBlockSkill;
import com.df.dogsledsaga.display.pawdisplaypatterns.TangleFreePawDisplayPattern;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.systems.statuseffects.PawDisplaySystem;

public class TangleBlockSkillSystem extends GamePausableProcessingSystem {
	@Mapper ComponentMapper<Skill> sMapper;
	@Mapper ComponentMapper<TangleBlockSkill> tbsMapper;
	@Mapper ComponentMapper<RaceDog> dMapper; 
	@Mapper ComponentMapper<DogData> ddMapper; 
	
	private static final float TIME = 16f;

	public TangleBlockSkillSystem(IPausableScreen raceScreen) {
		super(Aspect.getAspectForAll(TangleBlockSkill.class), raceScreen);
	}

	@Override
	protected void process(Entity e) {
		Skill skill = sMapper.get(e);
		TangleBlockSkill tbSkill = tbsMapper.get(e);
	
		if(skill.active) {
			if(!tbSkill.active) {
				RaceDog dog = dMapper.get(e);
				dog.tangleBlocked = true;
				dog.tangleTime = 0f;
				tbSkill.active = true;
				// changedInWorld is needed after adding the Paw so that systems matching on Paw,
				// such as the paw display system, start processing this entity.
				e.addComponent(new Paw(ddMapper.get(e).breed, new TangleFreePawDisplayPattern()));
				e.changedInWorld();
			}
			if(skill.activeTime > TIME) {
				skill.active = false;
				tbSkill.active = false;
				dMapper.get(e).tangleBlocked = false;
				world.getSystem(PawDisplaySystem.class).removePawDisplay(e);
			}
		}
	}
	
	
}
