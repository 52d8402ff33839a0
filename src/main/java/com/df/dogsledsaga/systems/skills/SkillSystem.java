/*
 * Fires each dog's skill at set points along the race and times how long it runs. A Skill holds
 * its remaining uses in count and its trigger positions in triggerPositions. The next trigger is
 * scaled by team size and compared with race progress measured in screen lengths. When the point
 * is passed and canSkill allows it, the system uses up one use, marks the skill active, queues a
 * bark, sets the tongue rest state, restarts the eye-catch flash and may queue a journal prompt.
 * activeTime grows while the skill is active; the skill systems read it and clear active to end
 * their effects.
 */
package com.df.dogsledsaga.systems.skills;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Wire;
import com.artemis.managers.TagManager;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.c.dogs.EyeCatchFlash;
import com.df.dogsledsaga.c.dogs.faults.Fault;
import com.df.dogsledsaga.c.dogs.skills.Skill;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.enums.states.DogHeadState;
import com.df.dogsledsaga.journal.GeneralJournalEntry;
import com.df.dogsledsaga.journal.JournalUtils;
import com.df.dogsledsaga.journal.prompts.SkillTypeJournalPrompt;
import com.df.dogsledsaga.journal.prompts.dogtraits.SkillJournalPrompt;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.DogDisplaySystem;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;

@Wire
public class SkillSystem extends GamePausableProcessingSystem {
    ComponentMapper<Skill> sMapper;
    ComponentMapper<Fault> fMapper;
    ComponentMapper<DogHead> dhMapper;
    ComponentMapper<DogData> ddMapper;
    ComponentMapper<EyeCatchFlash> ecfMapper;

    private Team team;
    private RaceTrack raceTrack;
    /**
     * True only in a career game whose journal lacks the general SKILL entry; the first firing
     * then considers the general prompt, and later firings consider the skill-type prompt.
     */
    private boolean skillJournalQueue;

    public SkillSystem(IPausableScreen raceScreen) {
        super(Aspect.getAspectForAll(Skill.class), raceScreen);
    }

    @Override
    protected void initialize() {
        TeamData teamData = TeamDataManager.getTeamData();
        skillJournalQueue = teamData.type == TeamData.Type.CAREER && !teamData.journalEntries.contains(GeneralJournalEntry.SKILL, false);
    }


    @Override
    protected void begin() {
        // Both components are cached on the first begin so that process can use them on every
        // entity.
        if (team == null) team = world.getManager(TagManager.class).getEntity("Team").getComponent(Team.class);
        if (raceTrack == null) raceTrack = world.getManager(TagManager.class).getEntity("Terrain").getComponent(RaceTrack.class);
    }

    @Override
    protected void process(Entity e) {
        Skill skill = sMapper.get(e);
        DogHead dogHead = dhMapper.get(e);
        if (skill.count > 0) {
            // Triggers are taken from the start of the list as count drops; with 3 positions,
            // count 3 reads index 0 and count 1 reads index 2. The scale is 100 for a team of 3
            // and 200 for a team of 5.
            float nextTrigger = skill.triggerPositions.get(skill.triggerPositions.size - skill.count) * (100 + (team.size - 3) * 50);
            if (team.raceProg * raceTrack.screenLengths > nextTrigger) {
                // If canSkill fails, count is not decremented, so the same trigger is checked
                // again next frame and fires once it is allowed.
                if (canSkill(team, skill, fMapper.get(e))) {
                    skill.count--;
                    skill.active = true;
                    skill.activeTime = 0f;
                    dogHead.barksQueued++;
                    dogHead.restState = DogHeadState.TONGUE;
                    EyeCatchFlash eyeCatchFlash = ecfMapper.get(e);
                    eyeCatchFlash.lifespan = eyeCatchFlash.totalLifespan;

                    if (skillJournalQueue) {
                        TeamData teamData = TeamDataManager.getTeamData();
                        if (JournalUtils.checkPrompt(teamData, GeneralJournalEntry.SKILL))
                            teamData.journalPrompts.add(new SkillJournalPrompt(ddMapper.get(e)));
                        // This is cleared whether or not the prompt was added, so the general
                        // prompt is considered only on the first firing.
                        skillJournalQueue = false;
                    } else {
                        TeamData teamData = TeamDataManager.getTeamData();
                        if (JournalUtils.checkPrompt(teamData, ddMapper.get(e).skillType, GeneralJournalEntry.SKILL))
                            teamData.journalPrompts.add(new SkillTypeJournalPrompt(ddMapper.get(e)));
                    }
                }
            }
        }
        if (skill.active) {
            // This runs on the firing frame too, so activeTime already equals one frame's delta
            // after the trigger.
            skill.activeTime += world.getDelta();
        }

        // Once a skill system clears active, the TONGUE rest state set at firing is handed to
        // DogDisplaySystem to regress.
        if (!skill.active && dogHead.restState == DogHeadState.TONGUE) {
            DogDisplaySystem.regressHeadRestState(dogHead, skill, fMapper.get(e));
        }
    }

    /**
     * Returns true only when the dog's fault is inactive, the skill is not blocked and the race is
     * active.
     */
    public static boolean canSkill(Team team, Skill skill, Fault fault) {
        return !fault.active && !skill.blocked && team.raceActive;
    }

}
