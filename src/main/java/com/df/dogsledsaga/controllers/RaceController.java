/*
 * Turns player input during a race into actions on race components that the constructor looks up
 * once by tag and group. Pressing Space or touching away from the dogs starts a press, which winds
 * up the aim arc when food is available and counts jump yells while approaching a jump; releasing
 * ends the press and throws food only if the arc is active and its delay has run out. A touch on a
 * dog either taps a tangled dog or starts a horizontal drag whose direction is set on release.
 * Pause keys act on release, even while paused.
 */
package com.df.dogsledsaga.controllers;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.artemis.managers.TagManager;
import com.artemis.utils.Bag;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.GameRes;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.DogBody;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.food.Food;
import com.df.dogsledsaga.c.food.FoodBag;
import com.df.dogsledsaga.c.sled.AimArc;
import com.df.dogsledsaga.c.sled.Musher;
import com.df.dogsledsaga.c.team.Jumper;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.c.track.trackEntities.Wind;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.enums.FameTrigger;
import com.df.dogsledsaga.enums.SoundEffect;
import com.df.dogsledsaga.enums.states.MusherLegState;
import com.df.dogsledsaga.enums.states.MusherRightArmState;
import com.df.dogsledsaga.factories.FoodFactory;
import com.df.dogsledsaga.managers.AudioManager;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.race.FameSystem;
import com.df.dogsledsaga.utils.Collision;

public class RaceController implements InputProcessor {

    private World world;
    private TerrainCamera terrainCam;

    private Musher musher;
    private AimArc aimArc;
    private Position aimArcPos;
    private Team team;
    private Wind wind;
    /**
     * jumpers and jumpersPos are filled in the same loop, so index i in each belongs to the same
     * entity.
     */
    private Bag<Jumper> jumpers;
    private Jumper musherJumper;
    private Bag<Position> jumpersPos;

    /**
     * dogs and dogPositions are parallel in the same way; touchDown relies on this to match a hit
     * box to its dog.
     */
    private Array<RaceDog> dogs;
    private Array<Position> dogPositions;
    private Position leadDogPos;

    private WorldPos jumpWorldPos;
    private Position jumpPos;

    private FoodBag foodBag;

    /**
     * Hit-box size used for every dog, taken from the first dog's current sprite at construction.
     */
    private float dogW, dogH;

    private IPausableScreen screen;

    /**
     * Minimum horizontal travel, in game units, for a drag to count; shorter releases leave
     * dragDir unchanged.
     */
    private static final float dragThresh = 4f;

    public RaceController(World world, IPausableScreen screen) {
        this.world = world;
        this.screen = screen;
        Entity musherEntity = world.getManager(TagManager.class).getEntity("Musher");
        musher = musherEntity.getComponent(Musher.class);
        musherJumper = musherEntity.getComponent(Jumper.class);
        aimArc = world.getManager(TagManager.class).getEntity("AimArc").getComponent(AimArc.class);
        aimArcPos = world.getManager(TagManager.class).getEntity("AimArc").getComponent(Position.class);
        Entity teamEntity = world.getManager(TagManager.class).getEntity("Team");
        team = teamEntity.getComponent(Team.class);
        terrainCam = world.getManager(TagManager.class).getEntity("Terrain").getComponent(TerrainCamera.class);
        // FoodBag and Wind are optional; with no FoodBag, presses are never blocked for lack of
        // food, and with no Wind the throw's wind speed is 0.
        if (world.getManager(TagManager.class).isRegistered("FoodBag")) foodBag = world.getManager(TagManager.class).getEntity("FoodBag").getComponent(FoodBag.class);
        if (world.getManager(TagManager.class).isRegistered("Wind")) wind = world.getManager(TagManager.class).getEntity("Wind").getComponent(Wind.class);
        ImmutableBag<Entity> dogEntities = world.getManager(GroupManager.class).getEntities("Dogs");
        dogPositions = new Array<Position>(dogEntities.size());
        dogs = new Array<RaceDog>(dogEntities.size());
        for (int i=0; i<dogEntities.size(); i++) {
            dogPositions.add(dogEntities.get(i).getComponent(Position.class));
            dogs.add(dogEntities.get(i).getComponent(RaceDog.class));
        }
        // Reads the first dog, so the Dogs group must not be empty when the controller is built.
        dogW = dogEntities.get(0).getComponent(DogBody.class).currentAnimatedSprite.getWidth();
        dogH = dogEntities.get(0).getComponent(DogBody.class).currentAnimatedSprite.getHeight();

        ImmutableBag<Entity> jBag = world.getManager(GroupManager.class).getEntities("Jumpers");
        jumpers = new Bag<Jumper>();
        jumpersPos = new Bag<Position>();

        for (int i=0; i<jBag.size(); i++) {
            jumpers.add(jBag.get(i).getComponent(Jumper.class));
            jumpersPos.add(jBag.get(i).getComponent(Position.class));
        }

        leadDogPos = world.getManager(TagManager.class).getEntity("leadDog").getComponent(Position.class);
        // Both stay null when no entity is tagged Jump.
        jumpWorldPos = world.getManager(TagManager.class).isRegistered("Jump") ? world.getManager(TagManager.class).getEntity("Jump").getComponent(WorldPos.class) : null;
        jumpPos = world.getManager(TagManager.class).isRegistered("Jump") ? world.getManager(TagManager.class).getEntity("Jump").getComponent(Position.class) : null;
    }

    private void startPress() {
        // A press winds up only in an active race with food to throw; an empty limited bag flashes
        // instead, whether or not the race is active.
        if (team.raceActive && (foodBag == null || foodBag.count > 0 || foodBag.unlimited)) {
            MusherRightArmState.WIND_UP.start(musher);
            aimArc.power = aimArc.loPowerLimit;
            aimArc.aimDeltaDir = 1;
            aimArc.active = true;
            // Approaching a jump adds 0.1 to the delay before a throw can be released, e.g.
            // initialDelay 0.2 becomes 0.3.
            aimArc.delay = aimArc.initialDelay + (team.approachingJump ? 0.1f : 0f);
        } else if (foodBag != null && foodBag.count == 0 && !foodBag.unlimited) {
            foodBag.emptyFlash = true;
        }
        // Runs whether or not the wind-up started: presses one to three play JUMPYELL1 to
        // JUMPYELL3 in turn, the third triggers the jump, and later presses do nothing here.
        if (team.approachingJump){
            if (team.jumpPresses < 3) {
                team.jumpPresses++;
                AudioManager.playSound(SoundEffect.valueOf("JUMPYELL"+team.jumpPresses));
                if (team.jumpPresses == 3) jump();
            }
        }
    }
    private void endPress() {
        // Passes the arc's own active flag, so a press that never started aiming ends as a
        // grab-down rather than a throw.
        endAim(aimArc.active);
        if (foodBag != null) foodBag.emptyFlash = false;
    }
    private void endAim(boolean throwFood) {
        // A throw needs the arc active and its delay used up; an early release, or cancelling with
        // C, plays grab-down, and both paths deactivate the arc.
        if (throwFood && aimArc.active && aimArc.delay <= 0) {
            float windSpeed = 0;
            // Wind strength is scaled down by 16, e.g. strength 8 gives 0.5.
            if (wind != null) windSpeed = wind.strength/16f;
            Entity foodEntity = FoodFactory.createFood(world, terrainCam, aimArc.dist, aimArc.height, aimArcPos.x, aimArcPos.y, windSpeed);
            // Food thrown while the musher is above the ground earns extra fame potential.
            if (musherJumper.height > 0) {
                FameSystem.incrementFoodFamePotential(foodEntity.getComponent(Food.class), FameTrigger.THROWN_FROM_MIDAIR);
            }
            // Only queues a removal; count itself is not changed here.
            if (foodBag != null) foodBag.removalsQueued++;
            MusherRightArmState.THROW.start(musher);
            MusherLegState.THROWING.start(musher, true);
            AudioManager.playSound(SoundEffect.THROW);
        } else {
            MusherRightArmState.GRAB_DOWN.start(musher);
        }
        aimArc.active = false;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Presses are ignored while paused, but keyUp is not, so a Space release still ends any
        // aim.
        if (!screen.isPausedGame()) {
            if (keycode == Input.Keys.SPACE) {
                startPress();
                return true;
            }
            else if (keycode == Input.Keys.C && aimArc.active) {
                endAim(false);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        if (keycode == Input.Keys.SPACE) {
            endPress();
            return true;
        }
        if (keycode == Input.Keys.H) {
            screen.toggleHidePause();
            return true;
        } else if (keycode == Input.Keys.P || keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            screen.togglePause();
            return true;
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {

        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!screen.isPausedGame()) {
            float gameX = GameRes.globalToLocalX(screenX);
            float gameY = GameRes.globalToLocalY(screenY);

            // Test if the dog collides - if so, store the clickpos
            for (int i=0; i<dogs.size; i++) {
                RaceDog dog = dogs.get(i);
                Position pos = dogPositions.get(i);
                // Dogs are tested in group order and the first hit wins; a touch that lands on a
                // dog never starts a press.
                if (Collision.checkPointInRect(gameX, gameY, pos.x, pos.y, dogW, dogH)) {
                    if (dog.tangled) {
                        // Normal "Tap"
                        AudioManager.playSound(SoundEffect.TAP);
                        // Each tap cuts tangleTime by 1.
                        dog.tangleTime -= 1f;
                    } else {
                        // We're going to use this to determine drag direction
                        dog.dragStart.set(gameX, gameY);
                        dog.dragging = true;

                    }
                    return true;
                }
            }
            // A touch that misses every dog acts like pressing Space.
            startPress();
            return true;
        }
        return false;
    }
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Only x is read: a drag is judged purely on horizontal travel, and the paused check is
        // skipped on release.
        float gameX = GameRes.globalToLocalX(screenX);
        for (int i=0; i<dogs.size; i++) {
            RaceDog dog = dogs.get(i);
            if (dog.dragging) {
                dog.dragging = false;
                // E.g. start at x 100: release at 97 gives delta 3, under 4, so dragDir keeps its
                // old value; release at 106 gives delta 6 and dir 1.
                float delta = Math.abs(gameX-dog.dragStart.x);
                int dir = (int) Math.signum(gameX-dog.dragStart.x);
                if (delta > dragThresh) dog.dragDir = dir;
            }
        }
        // Every touch release also ends a press, even one that began on a dog; with no aim active
        // that plays grab-down and clears the empty flash.
        endPress();
        return true;
    }
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }
    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }
    @Override
    public boolean scrolled(float amountX, float amount) {
        return false;
    }

    private void jump() {
        jump(true);
    }
    // Queues every jumper and pulls the jump obstacle back to a reachable distance
    private void jump(boolean moveObstacle) {
        for (int i=0; i<jumpers.size(); i++) {
            Jumper jumper = jumpers.get(i);
            Position position = jumpersPos.get(i);
            jumper.queueJump = true;
            // distUntilJump is the jumper's x gap to the lead dog, e.g. lead at 200 and jumper at
            // 150 gives 50.
            jumper.distUntilJump = leadDogPos.x - position.x;
        }
        if (moveObstacle) {
            // The obstacle may sit at most 160 behind the lead dog plus 90 per unit of speed: lead
            // at 300 and speed 2 give 320, so an obstacle at 350 is pulled back by 30.
            float safeJump = leadDogPos.x - 160f + team.speed*90f;
            if (jumpPos.x > safeJump) {
                // World and screen x are shifted by the same amount so the two stay in step.
                jumpWorldPos.x -= jumpPos.x - safeJump;
                jumpPos.x -=  jumpPos.x - safeJump;
            }
        }
    }
}
