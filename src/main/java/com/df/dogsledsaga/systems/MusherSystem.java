/*
 * Drives the musher's animation each frame from the team's state. Head, torso, legs, arm, knot and
 * sled displays advance at a rate scaled by team speed and wind. begin caches Team and Racer from
 * the "Team" tagged entity, and Wind only once a "Wind" tag is registered, so wind stays null on
 * tracks without one. process also plays head and arm gestures on race events, swaps between flat
 * and tilted sled sprites from the jump timer, and pins the rope anchor to the musher.
 */
package com.df.dogsledsaga.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.sled.Musher;
import com.df.dogsledsaga.c.sled.RopeAnchor;
import com.df.dogsledsaga.c.team.Jumper;
import com.df.dogsledsaga.c.team.Racer;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.c.track.trackEntities.Wind;
import com.df.dogsledsaga.enums.states.MusherHeadState;
import com.df.dogsledsaga.enums.states.MusherLegState;
import com.df.dogsledsaga.enums.states.MusherRightArmState;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.utils.Range;

public class MusherSystem extends GamePausableProcessingSystem {
    @Mapper ComponentMapper<Musher> mm;
    @Mapper ComponentMapper<RopeAnchor> raMapper;
    @Mapper ComponentMapper<Position> pMapper;
    @Mapper ComponentMapper<Jumper> jMapper;

    private Team team;
    private Racer racer;
    private Wind wind;

    /**
     * Team speed seen on the previous processed entity, used to detect the frame on which the team
     * comes to a stop.
     */
    private float prevTeamSpeed;

    public MusherSystem(IPausableScreen screen) {
        super(Aspect.getAspectForAll(Musher.class), screen);
    }

    public MusherSystem() {
        this(null);
    }

    @Override
    protected void begin() {
        if (team == null) {
            Entity e = world.getManager(TagManager.class).getEntity("Team");
            team = e.getComponent(Team.class);
            racer = e.getComponent(Racer.class);
        }
        if (wind == null)
            if (world.getManager(TagManager.class).isRegistered("Wind"))
                wind = world.getManager(TagManager.class).getEntity("Wind").getComponent(Wind.class);
    }

    @Override
    protected void process(Entity e) {
        // Delta is capped at 0.1 s so one long frame cannot push the animations far ahead.
        float delta = Math.min(0.1f, world.getDelta());

        Musher musher = mm.get(e);
        Position position = pMapper.get(e);
        RopeAnchor ropeAnchor = raMapper.get(e);
        Jumper jumper = jMapper.get(e);

        // Without wind the coefficient is 1. With wind, wind.strength / 16 is mapped by
        // Range.toRange into 1 to 2.
        float windCoefficient = wind == null ? 1 :
                Range.toRange(wind.strength / 16f, 1, 2);
        float breezeCoefficient = team.speed * windCoefficient;

        musher.headState.update(musher, delta, breezeCoefficient);
        musher.torsoState.update(musher, delta, breezeCoefficient);
        musher.legState.update(musher, delta, breezeCoefficient);
        musher.rightArmState.update(musher, delta);
        musher.knotDisplay.advanceTime(delta * breezeCoefficient * 0.2f);

        if ((racer.placedUp || racer.placedDown) && team.raceActive)
            MusherHeadState.TURNING_AWAY.start(musher);

        // Comparing with prevTeamSpeed fires the winner's thumb gesture only on the frame the
        // speed first reaches zero. The arm-state check stops a running gesture from restarting.
        if (racer.finished && racer.place == 1 && team.speed == 0 && prevTeamSpeed != 0) {
            if (musher.rightArmState != MusherRightArmState.THUMB) {
                MusherHeadState.TURNING_TOWARDS.start(musher);
                MusherRightArmState.THUMB.start(musher);
            }
        }
        prevTeamSpeed = team.speed;

        if (musher.sledState == Musher.SledState.FLAT) {
            // A ratio of framesLeft / 90 between 0.55 and 0.95 means about 50 to 85 frames remain;
            // for example, 63 frames gives 0.7. In that window sprite 1 replaces sprite 0 and the
            // legs start the pre-jump crouch.
            if (Range.check(jumper.framesLeft / 90f, 0.55f, 0.95f)) {
                musher.fullDisplay.setSpriteVisible(0, false);
                musher.fullDisplay.setSpriteVisible(1, true);

                musher.sledState = Musher.SledState.TILTED;

                MusherLegState.JUMP_PRECROUCH.start(musher, true);
            } else {
                musher.sledDisplay.advanceTime(delta * breezeCoefficient * 0.2f);
            }
        }
        else {
            if (!Range.check(jumper.framesLeft / 90f, 0.55f, 0.95f)) {
                musher.fullDisplay.setSpriteVisible(0, true);
                musher.fullDisplay.setSpriteVisible(1, false);
                musher.sledState = Musher.SledState.FLAT;

                // Brief reset of leg state so they re-appear flat instantly
                musher.legState.update(musher, 0, 0);
            }
        }

        musher.airborne = jumper.height > 0;

        // The anchor is reset from position every frame, so it follows the musher at a fixed
        // offset.
        ropeAnchor.x = position.x + 75f;
        ropeAnchor.y = position.y + 10f;
    }
}
