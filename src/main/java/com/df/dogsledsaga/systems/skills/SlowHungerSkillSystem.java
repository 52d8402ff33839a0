/*
 * Slows a dog's hunger while its skill is active and pulses its colour. On the first active frame
 * it divides Hunger.rateCoefficient by CUT and starts a flash timer. Each later frame it blends
 * the body and head lighten colour between UP_COLOR and DOWN_COLOR. Once activeTime exceeds TIME
 * it multiplies the coefficient back, clears both flags and sets both colours to black.
 */
package com.df.dogsledsaga.systems.skills;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.c.dogs.DogBody;
import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.c.dogs.Hunger;
import com.df.dogsledsaga.c.dogs.skills.Skill;
import com.df.dogsledsaga.c.dogs.skills.SlowHungerSkill;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Range;

public class SlowHungerSkillSystem extends GamePausableProcessingSystem {
    @Mapper ComponentMapper<Skill> sMapper;
    @Mapper ComponentMapper<SlowHungerSkill> shsMapper;
    @Mapper ComponentMapper<Hunger> hMapper;
    @Mapper ComponentMapper<DogBody> dbMapper;
    @Mapper ComponentMapper<DogHead> dhMapper;

    public static final Color UP_COLOR = new Color(103/255f, 82/255f, 29/255f, 1);
    public static final Color DOWN_COLOR = new Color(Color.BLACK);
    /**
     * One Color instance is reused: it is overwritten and passed to both displays each frame for
     * each entity.
     */
    public Color flashColor = new Color();

    private static final float CUT = 2f;
    private static final float TIME = 12f;

    public SlowHungerSkillSystem(IPausableScreen raceScreen) {
        super(Aspect.getAspectForAll(SlowHungerSkill.class), raceScreen);
    }

    @Override
    protected void process(Entity e) {
        Skill skill = sMapper.get(e);
        SlowHungerSkill shSkill = shsMapper.get(e);
        if (skill.active) {
            if (!shSkill.active) {
                // With CUT at 2 this halves the rate; the multiply when the skill ends restores
                // it, so the two must stay paired.
                hMapper.get(e).rateCoefficient /= CUT;
                shSkill.active = true;
                shSkill.flashTimer = 0f;
            }

            if (skill.activeTime > TIME) {
                skill.active = false;
                shSkill.active = false;
                hMapper.get(e).rateCoefficient *= CUT;
                dbMapper.get(e).display.setLightenColor(Color.BLACK);
                dhMapper.get(e).display.setLightenColor(Color.BLACK);
            } else {
                shSkill.flashTimer += world.delta;
                // cos(timer * 10) swings between 1 and -1 about every 0.63 seconds; the Range
                // helpers turn it into a per-channel blend between UP_COLOR and DOWN_COLOR.
                float colorScale = Range.toScale((float) Math.cos(shSkill.flashTimer * 10), 1f, -1f);
                flashColor.set(
                        Range.toRange(colorScale, UP_COLOR.r, DOWN_COLOR.r),
                        Range.toRange(colorScale, UP_COLOR.g, DOWN_COLOR.g),
                        Range.toRange(colorScale, UP_COLOR.b, DOWN_COLOR.b),
                        1);
                dbMapper.get(e).display.setLightenColor(flashColor);
                dhMapper.get(e).display.setLightenColor(flashColor);
            }
        }
    }

}
