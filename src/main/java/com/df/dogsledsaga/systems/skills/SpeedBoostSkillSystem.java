/*
 * Runs a timed speed boost for a dog whose skill has been switched on. On the first frame it sees
 * the skill active, it multiplies the dog's speed coefficient by the boost and attaches a speed
 * ghost. Once the skill's active time passes the limit, it clears both active flags and divides
 * the coefficient back. The component's own flag stops the multiply from repeating every frame.
 */
package com.df.dogsledsaga.systems.skills;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.dogs.DogBody;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.dogs.skills.Skill;
import com.df.dogsledsaga.c.dogs.skills.SpeedBoostSkill;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.systems.statuseffects.SpeedGhostSystem;

public class SpeedBoostSkillSystem extends GamePausableProcessingSystem {
	@Mapper ComponentMapper<Skill> sMapper;
	@Mapper ComponentMapper<SpeedBoostSkill> sbsMapper;
	@Mapper ComponentMapper<RaceDog> dMapper; 
	@Mapper ComponentMapper<DogBody> dbMapper;
	
	/**
	 * With BOOST 1.5, a coefficient of 2 becomes 3 and is divided back to 2 at the end if nothing
	 * else changed it, so the multiply and the divide must stay paired.
	 */
	private static final float BOOST = 1.5f, TIME = 4.5f;

	public SpeedBoostSkillSystem(IPausableScreen raceScreen) {
		super(Aspect.getAspectForAll(SpeedBoostSkill.class), raceScreen);
	}

	@Override
	protected void process(Entity e) {
		Skill skill = sMapper.get(e);
		SpeedBoostSkill sbSkill = sbsMapper.get(e);
		
		if(skill.active) {
			if(!sbSkill.active) {
				dMapper.get(e).speedCoefficient *= BOOST;
				sbSkill.active = true;
				world.getSystem(SpeedGhostSystem.class).activateSpeedGhost(e);
			}
			if(skill.activeTime > TIME) {
				skill.active = false;
				sbSkill.active = false;
				dMapper.get(e).speedCoefficient /= BOOST;
			}
		}
	}
	
	
}
