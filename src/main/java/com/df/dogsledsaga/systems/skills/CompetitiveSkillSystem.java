/*
 * Gives a dog a temporary speed boost when its team is close to moving up a place. The team
 * entity's Racer and Team components are read once in begin. While the boost is idle, it starts
 * when distTillPlaceUp is not -1 and is below DIST times the team size. Starting multiplies speed
 * by BOOST, starts the speed ghost, turns the head to look back and shows the mark for up to 1.5
 * seconds. The boost ends when the team places up or after MAX_TIME seconds. Ending divides the
 * speed back and clears both flags.
 */
package com.df.dogsledsaga.systems.skills;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Wire;
import com.artemis.managers.TagManager;
import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.dogs.skills.CompetitiveSkill;
import com.df.dogsledsaga.c.dogs.skills.Skill;
import com.df.dogsledsaga.c.dogs.statuseffects.ExclamationMark;
import com.df.dogsledsaga.c.team.Racer;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.enums.states.DogHeadState;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.DogDisplaySystem;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.systems.statuseffects.SpeedGhostSystem;

@Wire
public class CompetitiveSkillSystem extends GamePausableProcessingSystem {
    ComponentMapper<Skill> sMapper;
    ComponentMapper<CompetitiveSkill> csMapper;
    ComponentMapper<RaceDog> dMapper;
    ComponentMapper<DogHead> dhMapper;
    ComponentMapper<ExclamationMark> exmMapper;
    private Racer teamRacer;
    private Team team;

    private static final float BOOST = 1.5f;
    /**
     * Scaled by team size, so a team of 4 starts the boost within 500.
     */
    private static final float DIST = 125f;
    private static final float MAX_TIME = 9f;

    public CompetitiveSkillSystem(IPausableScreen screen) {
        super(Aspect.getAspectForAll(CompetitiveSkill.class), screen);
    }

    @Override
    protected void begin() {
        if (teamRacer == null) {
            Entity teamEntity = world.getManager(TagManager.class).getEntity("Team");
            teamRacer = teamEntity.getComponent(Racer.class);
            team = teamEntity.getComponent(Team.class);
        }
    }

    @Override
    protected void process(Entity e) {
        Skill skill = sMapper.get(e);
        if (skill.active) {
            CompetitiveSkill cSkill = csMapper.get(e);
            if (cSkill.active) {
                cSkill.boostTime += world.delta;
                // boostTime accumulates frame delta, so MAX_TIME is 9 seconds of boost.
                if (teamRacer.placedUp || cSkill.boostTime > MAX_TIME) {
                    cSkill.active = false;
                    skill.active = false;
                    // This division undoes the multiply made when the boost started.
                    dMapper.get(e).speedCoefficient /= BOOST;
                }
            } else {
                // A distance of -1 is excluded by this check, so no boost starts then.
                if (teamRacer.distTillPlaceUp != -1 && teamRacer.distTillPlaceUp < DIST * team.size) {
                    cSkill.active = true;
                    cSkill.boostTime = 0f;
                    dMapper.get(e).speedCoefficient *= BOOST;
                    world.getSystem(SpeedGhostSystem.class).activateSpeedGhost(e);
                    DogDisplaySystem.setHeadState(DogHeadState.LOOK_BACK, dhMapper.get(e));
                    exmMapper.get(e).active = true;
                    cSkill.exclamationTimer = 1.5f;
                }
            }

            if (cSkill.exclamationTimer > 0f) {
                cSkill.exclamationTimer -= world.delta;
                // skill.active may have been cleared above in this same frame, so ending the boost
                // hides the mark at once instead of waiting for the timer.
                if (!skill.active || !cSkill.active || cSkill.exclamationTimer <= 0f) {
                    exmMapper.get(e).active = false;
                    cSkill.exclamationTimer = 0f;
                }
            }
        }
    }

}
