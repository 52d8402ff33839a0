/*
 * Runs a six-second charge phase followed by a speed boost whose length depends on the charges
 * earned. During charging it counts foods caught since activation, capped at 4, and flashes the
 * body and head blue faster as that count grows. The exclamation mark blinks during the last
 * second. At 6 seconds it multiplies speed by BOOST, starts the speed ghost and clears the flash.
 * After BOOST_TIME_PER_CHARGE[chargeCount] more seconds it divides the speed back and ends both
 * skill flags. cuSkill.activeTime stores the previous frame's skill.activeTime so one-time
 * transitions can be detected.
 */
package com.df.dogsledsaga.systems.skills;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Wire;
import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.dogs.DogBody;
import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.c.dogs.Hunger;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.dogs.skills.ChargeUpSkill;
import com.df.dogsledsaga.c.dogs.skills.Skill;
import com.df.dogsledsaga.c.dogs.statuseffects.ExclamationMark;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.systems.statuseffects.SpeedGhostSystem;
import com.df.dogsledsaga.utils.Range;

@Wire
public class ChargeUpSkillSystem extends GamePausableProcessingSystem {
    ComponentMapper<Skill> sMapper;
    ComponentMapper<Display> dMapper;
    ComponentMapper<RaceDog> rdMapper;
    ComponentMapper<ExclamationMark> exmMapper;
    ComponentMapper<ChargeUpSkill> cusMapper;
    ComponentMapper<Hunger> hMapper;
    ComponentMapper<DogBody> dbMapper;
    ComponentMapper<DogHead> dhMapper;

    public ChargeUpSkillSystem(IPausableScreen screen) {
        super(Aspect.getAspectForAll(ChargeUpSkill.class), screen);
    }


    /**
     * Period in frames of the blue flash, indexed by charge count 0 to 4; e.g. 2 charges flash for
     * 2 frames out of every 20.
     */
    public static int[] FLASH_MOD = new int[]{40,30,20,10,5};

    private static final float BOOST = 1.5f;

    @Override
    protected void process(Entity e) {
        Skill skill = sMapper.get(e);
        if (skill.active) {
            ChargeUpSkill cuSkill = cusMapper.get(e);

            // On the first active frame it records the baseline food count and sets
            // overRideReadyCheck, which is cleared again when the boost starts.
            if (!cuSkill.active) {
                cuSkill.active = true;
                cuSkill.activeTime = 0f;
                Hunger hunger = hMapper.get(e);
                cuSkill.catchesAtStart = hunger.foodsCaught;
                hunger.overRideReadyCheck = true;
            }

            if (skill.activeTime < 6.0f) {
                // Seconds are turned into 60-per-second frame counts; e.g. 1.5 seconds gives 90.
                int framesActive = (int)(skill.activeTime * 60);
                // Capping at 0..4 keeps chargeCount a valid index into FLASH_MOD's five entries,
                // and it is also used to index BOOST_TIME_PER_CHARGE.
                cuSkill.chargeCount = Range.limit(hMapper.get(e).foodsCaught - cuSkill.catchesAtStart, 0, 4);

                // With chargeCount 2 and 90 frames, 90 % 20 is 10, which is not below 2, so this
                // frame is black.
                if (framesActive % FLASH_MOD[cuSkill.chargeCount] < 2) {
                    dbMapper.get(e).display.setLightenColor(Color.BLUE);
                    dhMapper.get(e).display.setLightenColor(Color.BLUE);
                } else {
                    dbMapper.get(e).display.setLightenColor(Color.BLACK);
                    dhMapper.get(e).display.setLightenColor(Color.BLACK);
                }

                // ! Mark
                if (6.0f - skill.activeTime < 1.0f) {
                    ExclamationMark eMark = exmMapper.get(e);
                    eMark.active = true;
                    dMapper.get(eMark.displayEntity).visible = framesActive % 6 < 3;
                }
            } else {
                // cuSkill.activeTime still holds the previous frame's time here, so this block
                // runs only on the first frame at or past 6 seconds.
                if (cuSkill.activeTime < 6.0f) {
                    dbMapper.get(e).display.setLightenColor(Color.BLACK);
                    dhMapper.get(e).display.setLightenColor(Color.BLACK);
                    hMapper.get(e).overRideReadyCheck = false;
                    // The multiply here is undone by the division when the boost ends, so the two
                    // must stay paired.
                    rdMapper.get(e).speedCoefficient *= BOOST;
                    world.getSystem(SpeedGhostSystem.class).activateSpeedGhost(e);
                    exmMapper.get(e).active = false;
                }

                float boostTime = ChargeUpSkill.BOOST_TIME_PER_CHARGE[cuSkill.chargeCount];
                // Boost time counts from the 6-second mark; e.g. a 3-second boost ends once
                // activeTime exceeds 9.
                if (skill.activeTime - 6f > boostTime) {
                    rdMapper.get(e).speedCoefficient /= BOOST;
                    skill.active = false;
                    cuSkill.active = false;
                }
            }

            // Saved at the end of every active frame so the next frame can compare against it.
            cuSkill.activeTime = skill.activeTime;
        }
    }

}
