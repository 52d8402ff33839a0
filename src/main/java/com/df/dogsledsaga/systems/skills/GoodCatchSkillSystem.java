/*
 * Steers a dog toward the food it is focused on while this skill is active. Steering starts only
 * when the dog is on the ground. Each frame the dog's parent offset moves by 20% of the gap
 * between the food's x and the dog's hit point, and the running total is kept in gcSkill.offset.
 * The body animation rate follows the size and direction of that step. When the food focus clears,
 * the skill ends. Later, while on the ground, the dog eases back by at most MOTION_RATE per frame
 * until offset returns to zero.
 */
package com.df.dogsledsaga.systems.skills;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.display.ParentPosition;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.DogBody;
import com.df.dogsledsaga.c.dogs.DogFoodCollision;
import com.df.dogsledsaga.c.dogs.skills.GoodCatchSkill;
import com.df.dogsledsaga.c.dogs.skills.Skill;
import com.df.dogsledsaga.c.team.Jumper;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Range;

public class GoodCatchSkillSystem extends GamePausableProcessingSystem {
    @Mapper ComponentMapper<Skill> sMapper;
    @Mapper ComponentMapper<GoodCatchSkill> gcsMapper;
    @Mapper ComponentMapper<DogFoodCollision> dfcMapper;
    @Mapper ComponentMapper<ParentPosition> ppMapper;
    @Mapper ComponentMapper<Position> pMapper;
    @Mapper ComponentMapper<Jumper> jMapper;
    @Mapper ComponentMapper<DogBody> dbMapper;

    /**
     * Return step in units per frame; it is not scaled by frame delta.
     */
    private static final float MOTION_RATE = 1f;

    public GoodCatchSkillSystem(IPausableScreen raceScreen) {
        super(Aspect.getAspectForAll(GoodCatchSkill.class), raceScreen);
    }

    @Override
    protected void process(Entity e) {
        Skill skill = sMapper.get(e);
        GoodCatchSkill gcSkill = gcsMapper.get(e);
        if (skill.active) {
            DogFoodCollision collision = dfcMapper.get(e);
            // Steering starts only when a food is focused and the dog is on the ground, and it is
            // not restarted while already steering.
            if (collision.foodFocused != null && jMapper.get(e).height == 0 && !gcSkill.active) {
                gcSkill.active = true;
            }
            if (gcSkill.active) {
                if (collision.foodFocused == null) {
                    skill.active = false;
                    gcSkill.active = false;
                } else {
                    Position dogPos = pMapper.get(e);
                    ParentPosition dogParentPos = ppMapper.get(e);
                    float foodX = pMapper.get(collision.foodFocused).x;
                    // Example: food at 100, dog at 80 with hitX 10 gives a step of (100 - 90) *
                    // 0.2 = 2.
                    float xDelta = (foodX - (dogPos.x + collision.hitX)) * 0.2f;
                    dogParentPos.xOffset += xDelta;
                    gcSkill.offset += xDelta;
                    // xDelta is scaled against -1..1 and mapped into a frame rate between 0.5 and
                    // 2.
                    dbMapper.get(e).frameRateCoefficient = Range.toRange(Range.toScale(xDelta, -1f, 1f), 0.5f, 2f);
                }
            }
        } else {
            // The return movement happens only on the ground.
            if (gcSkill.offset != 0 && jMapper.get(e).height == 0) {
                ParentPosition dogPos = ppMapper.get(e);
                // A negative offset means the dog was shifted left, so it steps right by at most
                // 1; e.g. -2.5 goes to -1.5, then -0.5, then 0.
                if (gcSkill.offset < 0) {
                    dogPos.xOffset += Math.min(-gcSkill.offset, MOTION_RATE);
                    gcSkill.offset = Math.min(gcSkill.offset + MOTION_RATE, 0);
                    dbMapper.get(e).frameRateCoefficient = 2f;
                } else {
                    dogPos.xOffset -= Math.min(gcSkill.offset, MOTION_RATE);
                    gcSkill.offset = Math.max(gcSkill.offset - MOTION_RATE, 0);
                    dbMapper.get(e).frameRateCoefficient = 0.5f;
                }
                // The normal animation rate is restored on the frame the offset reaches zero.
                if (gcSkill.offset == 0) dbMapper.get(e).frameRateCoefficient = 1f;
            }
        }
    }

}
