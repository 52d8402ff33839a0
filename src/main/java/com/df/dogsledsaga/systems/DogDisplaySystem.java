/*
 * Drives the visuals of each racing dog. It picks the running body state from the dog's speed
 * level or jump, advances frames at a rate tied to team speed, and keeps the harness on the body's
 * frame. It repositions the head and rope anchor when something changed, and plays run sounds and
 * snow spray on set frames. begin fetches the team and terrain camera by tag, and the team may
 * stay null, which the frame-rate and stopping checks allow for. process stores prevState at its
 * end so the next frame can detect changes. The mute, forceUpdate and lockHeadState flags silence
 * sounds, force repositioning and freeze head changes.
 */
package com.df.dogsledsaga.systems;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.DogBody;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.c.dogs.Harness;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.dogs.faults.Fault;
import com.df.dogsledsaga.c.dogs.positioners.CoordinatesPerHeadStateFrame;
import com.df.dogsledsaga.c.dogs.positioners.CoordinatesPerStateFrame;
import com.df.dogsledsaga.c.dogs.skills.Skill;
import com.df.dogsledsaga.c.sled.RopeAnchor;
import com.df.dogsledsaga.c.team.Jumper;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.display.AnimatedSprite;
import com.df.dogsledsaga.enums.SoundEffect;
import com.df.dogsledsaga.enums.dogfields.race.DogSpeed;
import com.df.dogsledsaga.enums.states.DogBodyState;
import com.df.dogsledsaga.enums.states.DogHeadState;
import com.df.dogsledsaga.factories.SnowSprayFactory;
import com.df.dogsledsaga.managers.AudioManager;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.utils.ColorUtils;
import com.df.dogsledsaga.utils.FileUtils;

import java.util.EnumMap;

public class DogDisplaySystem extends GamePausableProcessingSystem {
    @Mapper ComponentMapper<RaceDog> dm;
    @Mapper ComponentMapper<DogBody> dbm;
    @Mapper ComponentMapper<DogHead> dhm;
    @Mapper ComponentMapper<Harness> hm;
    @Mapper ComponentMapper<RopeAnchor> ram;
    @Mapper ComponentMapper<Position> pm;
    @Mapper ComponentMapper<Jumper> jm;
    @Mapper ComponentMapper<DogData> ddMapper;

    private Team team;
    private TerrainCamera terrainCam;
    /**
     * Filled in the constructor with one running state for each of the FAST, MID and SLOW speed
     * levels.
     */
    private EnumMap<DogSpeed, DogBodyState> speedMapToBodyState = new EnumMap<>(DogSpeed.class);
    public CoordinatesPerStateFrame ropeAnchorCoords;
    private boolean mute;
    private boolean forceUpdate;
    private boolean lockHeadState;

    public DogDisplaySystem(IPausableScreen screen) {
        super(Aspect.getAspectForAll(RaceDog.class), screen);
        speedMapToBodyState.put(DogSpeed.FAST, DogBodyState.RUNNING_FAST);
        speedMapToBodyState.put(DogSpeed.MID,  DogBodyState.RUNNING_MID);
        speedMapToBodyState.put(DogSpeed.SLOW, DogBodyState.RUNNING_SLOW);
        // Rope anchor offsets indexed by body state and animation frame, loaded from the
        // "ropeAnchorCoords" JSON.
        ropeAnchorCoords = FileUtils.loadJson(CoordinatesPerStateFrame.class, "ropeAnchorCoords", true);
    }
    public DogDisplaySystem() {this(null);}

    @Override
    protected void begin() {
        // The isRegistered checks let this run in worlds without a Team or Terrain entity; until
        // the entity appears, the lookup is retried each frame.
        if (team == null && world.getManager(TagManager.class).isRegistered("Team")) team = world.getManager(TagManager.class).getEntity("Team").getComponent(Team.class);
        if (terrainCam == null && world.getManager(TagManager.class).isRegistered("Terrain")) terrainCam = world.getManager(TagManager.class).getEntity("Terrain")
                .getComponent(TerrainCamera.class);
    }

    @Override
    protected void process(Entity e) {
        RaceDog dog = dm.get(e);
        DogBody body = dbm.get(e);
        DogHead head = dhm.get(e);
        // Harness, rope anchor and jumper are optional: getSafe gives null when the entity lacks
        // them.
        Harness harness = hm.getSafe(e);
        Position position = pm.get(e);
        RopeAnchor ropeAnchor = ram.getSafe(e);
        Jumper jumper = jm.getSafe(e);
        float d = world.getDelta();
        boolean midJump = jumper != null && jumper.height != 0;
        // prevFrame is taken before any advancing, so the change check below compares against last
        // frame's frame.
        int frame = 0, prevFrame = body.currentAnimatedSprite.getCurrentFrame();

        if (body.state.running()) {
            DogSpeed speed = dog.speedLevel;
            if (dog.animate) {
                if (!midJump) {
                    float measuredSpeed = team != null ? team.speed : 5;
                    // The frame rate scales with team speed over 10, floored at 0.2. A team speed
                    // of 6 with coefficient 1 gives 0.6, or 1.05 for a boosted dog; with no team,
                    // 5 is used, giving 0.5.
                    float fpsCoefficent = Math.max(measuredSpeed / 10, 0.2f) * body.frameRateCoefficient;
                    if (dog.speedCoefficient > 1) fpsCoefficent *= 1.75f; //Boosted dogs animate faster
                    body.currentAnimatedSprite.advanceTime(d * fpsCoefficent);
                    // The run sound fires only when the sprite has just entered frame 3 or 6,
                    // giving two footfalls per cycle rather than one per tick.
                    if (body.currentAnimatedSprite.changedLastUpdate() && (body.currentAnimatedSprite.getCurrentFrame() == 3 ||
                            body.currentAnimatedSprite.getCurrentFrame() == 6) && !mute) AudioManager.playSound(SoundEffect.RUN);
                    frame = body.currentAnimatedSprite.getCurrentFrame();
                    // Snow spray starts on frame 5 at FAST speed and on frame 4 otherwise, offset
                    // from the dog's position.
                    if (dog.spraySnow && body.currentAnimatedSprite.changedLastUpdate() && ((speed == DogSpeed.FAST && frame == 5) || (speed != DogSpeed.FAST && frame == 4))) {
                        SnowSprayFactory.createSnowSpray(world, position.x + 8, position.y + 1, team.speed / (team.size * 2 * 0.67f), terrainCam);
                    }
                } else {
                    // Jump frames follow the remaining share of 90 frames. At 80 left (0.89) the
                    // frame is 3, at 70 (0.78) it is 4, at 60 (0.67) it is 5, and at 1 or fewer it
                    // is 6.
                    float jumpProg = jumper.framesLeft / 90f; //Remaining share of the jump (counts down)
                    if ((jumpProg) > (7f/8f)) frame = 3;
                    else if ((jumpProg) > (6f/8f)) frame = 4;
                    else if ((jumpProg) > (1f/64f)) frame = 5;
                    else frame = 6;
                    body.currentAnimatedSprite.setCurrentFrame(frame);
                    // Forcing FAST makes the body switch to the fast running sprite for the length
                    // of the jump.
                    speed = DogSpeed.FAST;
                }
            }
            // Re-read here because the frame was set by the jump branch or left unchanged when the
            // dog doesn't animate.
            frame = body.currentAnimatedSprite.getCurrentFrame();

            // setBodyState carries the current frame across running sprites, so changing speed
            // keeps the stride phase.
            if (body.currentSpeed != speed) {
                setBodyState(speedMapToBodyState.get(speed), body, harness);
                body.currentSpeed = speed;
            }

            if (harness != null) {
                AnimatedSprite harnessSprite = (AnimatedSprite) harness.currentHarness;
                // Synced after any state swap above; the harness sprite in running states must be
                // an AnimatedSprite for this cast.
                if (harnessSprite.getCurrentFrame() != frame) harnessSprite.setCurrentFrame(frame);
            }

            // The stop threshold is size * 2 * 0.67 / 6, about 1.34 for a six-dog team. The switch
            // waits for frame 2 or 6 and a desired speed of zero.
            if (team != null && team.speed < team.size * 2 * 0.67f / 6 && team.desiredSpeed == 0 &&
                    (frame == 2 || frame == 6)) {
                setBodyState(DogBodyState.STANDING, body, harness); //Settle into standing when nearly stopped
                frame = body.currentAnimatedSprite.getCurrentFrame();
            }

        }  else if (body.state == DogBodyState.STANDING) {
            if (dog.animate) body.currentAnimatedSprite.advanceTime(d);
            frame = body.currentAnimatedSprite.getCurrentFrame();
        } else if (body.state == DogBodyState.SITTING) {
            if (dog.animate) {
                body.currentAnimatedSprite.advanceTime(d);
                // A sitting dog's tail wags faster with more happiness and is held at frame 0
                // below 0.33. Frame 0 is then used for the head and rope lookups.
                float happiness = ddMapper.get(e).happiness;
                if (body.tailAnimatedSprite != null) {
                    if (happiness < 0.33f) body.tailAnimatedSprite.setCurrentFrame(0);
                    else body.tailAnimatedSprite.advanceTime(d * happiness);
                }
            }
            frame = 0;
        }

        // While the head is resting, queued barks come before yelps, one per frame, and otherwise
        // the head returns to its restState. setHeadState can still refuse a state with lower
        // priority.
        if (head.state.resting() && dog.animate && !lockHeadState) {
            if (head.barksQueued > 0) {
                head.barksQueued--;
                setHeadState(DogHeadState.BARK, head);
            } else if (head.yelpsQueued > 0) {
                head.yelpsQueued--;
                setHeadState(DogHeadState.YELP, head);
            } else if (head.restState != head.state) {
                setHeadState(head.restState, head);
            }
        }

        // When the head state's update returns false, the head drops back to restState regardless
        // of priority.
        if (dog.animate && !lockHeadState && !head.state.update(head, d)) setHeadState(head.restState, head, true);

        // Head and rope positions are recomputed only on a state or frame change, a head state
        // that asks for it, or forceUpdate.
        boolean changed = head.state != head.prevState || body.state != body.prevState
                || frame != prevFrame || head.state.forceReposition();
        changed = changed || forceUpdate;
        if (changed) {
            CoordinatesPerHeadStateFrame.Coords headPosition = head.positioner.getCoordinate(head, body.state, frame);
            head.display.setSpritePos(0, headPosition.x, headPosition.y);
        }
        if (ropeAnchor != null) {
            // The rope offset is cached on the body. The anchor's world position is still
            // refreshed every frame because the dog's position moves.
            if (changed || body.ropeCoord == null) body.ropeCoord = ropeAnchorCoords.getCoordinate(body.state, frame);
            ropeAnchor.x = body.ropeCoord.x + position.x;
            ropeAnchor.y = body.ropeCoord.y + position.y;
        }

        // Stored last so next frame's change check sees this frame's states.
        body.prevState = body.state;
        head.prevState = head.state;
    }

    /**
     * Swaps the body, harness and tail sprites for the new state and resets tint and lighten
     * colours. The tail sprite may be null for states without one, which the sitting branch checks
     * for.
     */
    public static void setBodyState(DogBodyState state, DogBody dogBody, Harness harness) {
        AnimatedSprite sprite = dogBody.spritesPerState.get(state);
        if (state.running()) { //Maintain same frame as previous running
            int frame = dogBody.currentAnimatedSprite.getCurrentFrame();
            sprite.setCurrentFrame(frame);
        }
        dogBody.display.setSprite(DogBody.NSLayer.BODY.ordinal(), sprite);
        dogBody.currentAnimatedSprite = sprite;

        if (harness != null) {
            harness.currentHarness = harness.spritesPerState.get(state);
            harness.display.setSprite(0, harness.currentHarness);
            harness.currentHarness.setColor(ColorUtils.harnessTranslate(harness.hsv));
        }

        dogBody.tailAnimatedSprite = dogBody.tailsPerState.get(state);
        dogBody.display.setSprite(DogBody.NSLayer.TAIL.ordinal(), dogBody.tailAnimatedSprite);
        dogBody.display.setColor(Color.WHITE);
        dogBody.display.setLightenColor(Color.BLACK);
        dogBody.state = state;
    }

    /**
     * An active fault wins over an active skill, and with neither the rest state is IDLE.
     */
    public static void regressHeadRestState(DogHead head, Skill skill, Fault fault) {
        if (fault.active) head.restState = DogHeadState.EARS_BACK;
        else if (skill.active) head.restState = DogHeadState.TONGUE;
        else head.restState = DogHeadState.IDLE;
    }
    public static void setHeadState(DogHeadState state, DogHead head) {setHeadState(state, head, false);}
    /**
     * The new state applies only if its priority is at least the current one's, so an
     * equal-priority state can restart; ignorePriority bypasses the check.
     */
    public static void setHeadState(DogHeadState state, DogHead head, boolean ignorePriority) {
        if (state.priority() >= head.state.priority() || ignorePriority) {
            state.start(head);
            head.display.setColor(Color.WHITE);
            head.display.setLightenColor(Color.BLACK);
        }
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean isLockHeadState() {
        return lockHeadState;
    }

    public void setLockHeadState(boolean lockHeadState) {
        this.lockHeadState = lockHeadState;
    }
}
