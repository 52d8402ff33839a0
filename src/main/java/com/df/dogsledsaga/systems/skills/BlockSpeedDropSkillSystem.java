/*
 * Refills a hungry dog once per activation of this skill. When the skill is active, fullness is
 * below the mid cutoff and the skill has run more than 2 seconds, it shows the exclamation mark,
 * shakes the head, ends the skill and starts two countdowns on the component. The countdowns are
 * checked outside the skill.active branch, so they keep running after the skill ends. One adds
 * fullness after 0.67 seconds; the other hides the mark after 1 second.
 */
package com.df.dogsledsaga.systems.skills;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.dogs.DogBody;
import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.c.dogs.Hunger;
import com.df.dogsledsaga.c.dogs.skills.BlockSpeedDropSkill;
import com.df.dogsledsaga.c.dogs.skills.Skill;
import com.df.dogsledsaga.c.dogs.statuseffects.ExclamationMark;
import com.df.dogsledsaga.enums.states.DogHeadState;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.DogDisplaySystem;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.Range;

public class BlockSpeedDropSkillSystem extends GamePausableProcessingSystem {
    @Mapper ComponentMapper<Hunger> hMapper;
    @Mapper ComponentMapper<Skill> sMapper;
    @Mapper ComponentMapper<BlockSpeedDropSkill> bsdsMapper;
    @Mapper ComponentMapper<DogHead> dhMapper;
    @Mapper ComponentMapper<DogBody> dbMapper;
    @Mapper ComponentMapper<ExclamationMark> exmMapper;


    public BlockSpeedDropSkillSystem(IPausableScreen raceScreen) {
        super(Aspect.getAspectForAll(BlockSpeedDropSkill.class), raceScreen);
    }

    @Override
    protected void process(Entity e) {
        Skill skill = sMapper.get(e);
        BlockSpeedDropSkill bsdSkill = bsdsMapper.get(e);
        if (skill.active) {
            Hunger hunger = hMapper.get(e);
            // skill.activeTime is advanced by SkillSystem while the skill is active, so this waits
            // for more than 2 seconds of activity.
            if (hunger.fullness < Hunger.fullnessCutoffMid && skill.activeTime > 2) {
                bsdSkill.effectDelay = 0.67f;
                exmMapper.get(e).active = true;
                bsdSkill.exclamationTimer = 1f;
                DogDisplaySystem.setHeadState(DogHeadState.SHAKE, dhMapper.get(e));
                // Clearing skill.active here means the refill is scheduled only once per
                // activation.
                skill.active = false;
            }
        }

        // The refill happens on the frame the delay reaches or crosses zero; after that the value
        // stays at or below zero, so the refill does not repeat.
        if (bsdSkill.effectDelay > 0f) {
            bsdSkill.effectDelay -= world.delta;
            if (bsdSkill.effectDelay <= 0f) {
                Hunger hunger = hMapper.get(e);
                // Fullness gains between 0.45 and 0.6 and is clamped to 0..1; e.g. 0.7 plus 0.5
                // gives 1.2, which is clamped to 1.
                hunger.fullness += Rand.range(0.45f, 0.6f);
                hunger.fullness = Range.limit(hunger.fullness, 0f, 1f);
                // The hunger rate is reset to its minimum unless hungerRateIncreaseLock is set.
                if (!hunger.hungerRateIncreaseLock) hunger.rate = Hunger.rateMin;
            }
        }
        // This timer is 1 second against the 0.67-second refill delay, so the mark is still shown
        // when the refill lands.
        if (bsdSkill.exclamationTimer > 0f) {
            bsdSkill.exclamationTimer -= world.delta;
            if (bsdSkill.exclamationTimer <= 0f) exmMapper.get(e).active = false;
        }
    }

}
