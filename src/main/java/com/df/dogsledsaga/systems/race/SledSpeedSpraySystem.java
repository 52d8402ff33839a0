/*
 * Drives a sled's speed snow spray and its sounds. The spray is active only while the musher is on
 * the ground. During a crash it follows the sign of crashV, and otherwise it compares the team's
 * desired speed with its actual speed. A speedUp spray responds to speeding up and any other spray
 * to slowing down. While active, the system restarts idle flakes in limited batches and moves from
 * the start sound to a looping sound. When it becomes inactive it resets the timers, stops the
 * current sound and plays the end sound. begin looks up the Team component and the Musher's Jumper
 * once.
 */
package com.df.dogsledsaga.systems.race;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.df.dogsledsaga.c.dogs.SnowSpray;
import com.df.dogsledsaga.c.sled.SledSpeedSpray;
import com.df.dogsledsaga.c.team.Jumper;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.enums.SoundEffect;
import com.df.dogsledsaga.managers.AudioManager;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Rand;

public class SledSpeedSpraySystem extends GamePausableProcessingSystem {
    @Mapper ComponentMapper<SnowSpray> ssMapper;
    @Mapper ComponentMapper<SledSpeedSpray> sfsMapper;
    private Team team;
    private Jumper musherJumper;

    public SledSpeedSpraySystem(IPausableScreen screen) {
        super(Aspect.getAspectForAll(SledSpeedSpray.class), screen);
    }

    @Override protected void begin() {
        if (team == null) {
            team = world.getManager(TagManager.class).getEntity("Team").getComponent(Team.class);
        }
        if (musherJumper == null) {
            musherJumper = world.getManager(TagManager.class).getEntity("Musher").getComponent(Jumper.class);
        }
    }

    @Override protected void process(Entity e) {
        SnowSpray spray = ssMapper.get(e);
        SledSpeedSpray sledSpeedSpray = sfsMapper.get(e);

        boolean active = false;
        // Any height other than zero means the musher is in the air, so the spray stays off.
        if (musherJumper.height == 0) {
            if (musherJumper.crashOffset != 0) {
                // While crashing, a speedUp spray shows for negative crashV and any other spray
                // for positive crashV.
                active = sledSpeedSpray.speedUp ? musherJumper.crashV < 0 : musherJumper.crashV > 0;
            } else {
                active = sledSpeedSpray.speedUp ? team.desiredSpeed > team.speed : team.desiredSpeed < team.speed;
            }
        }

        if (active) {
            sledSpeedSpray.timeActive += world.getDelta();
            int flakeSpawnedThisFrame = 0;
            // For example, 20 flakes allow 5 restarts per frame; with fewer than 4 flakes the
            // limit is 0 and none restart.
            int flakeSpawnLimit = spray.flakes.size / 4; // Limits how many flakes start per frame.
            for (SnowSpray.Flake flake : spray.flakes) {
                // Only flakes at or below y 0 are reused; the others are still in flight.
                if (flake.y <= 0 && flakeSpawnedThisFrame < flakeSpawnLimit) {
                    // The start x is negated from a random value in the configured range.
                    flake.x = -Rand.range(sledSpeedSpray.startXMin, sledSpeedSpray.startXMax);
                    flake.y = Rand.range(sledSpeedSpray.startYMin, sledSpeedSpray.startYMax);
                    flake.prevY = 0;
                    flake.prevX = 0;

                    if (sledSpeedSpray.xStartRandRange != 0) {
                        // x and prevX both shift by the same random amount, so the gap between
                        // them set above is kept.
                        float rand = Rand.range(sledSpeedSpray.xStartRandRange);
                        flake.x += rand;
                        flake.prevX += rand;
                    }
                    flakeSpawnedThisFrame++;
                }
            }

            // Audio: play the start sound, then switch to the loop once it has run long enough.
            sledSpeedSpray.currentSoundTime += world.getDelta();
            // The first active frame plays the start sound and zeroes the timer, which throws away
            // the time added above.
            if (sledSpeedSpray.currentSound == null) {
                sledSpeedSpray.currentSound = sledSpeedSpray.startSound;
                AudioManager.playSound(sledSpeedSpray.startSound);
                sledSpeedSpray.currentSoundTime = 0;
            } else if (sledSpeedSpray.currentSound == sledSpeedSpray.startSound && sledSpeedSpray.currentSoundTime > 0.795f) {
                sledSpeedSpray.currentSound = SoundEffect.SPEED_ACTIVELOOP;
                AudioManager.playSound(SoundEffect.SPEED_ACTIVELOOP, true);
            }
        } else {
            sledSpeedSpray.timeActive = 0;
            // The end sound plays only when a sound was started, so it plays once for each active
            // period.
            if (sledSpeedSpray.currentSound != null) {
                AudioManager.getSoundInstance(sledSpeedSpray.currentSound.getName()).stop();
                sledSpeedSpray.currentSound = null;
                AudioManager.playSound(SoundEffect.SPEED_END);
            }
        }
    }
}
