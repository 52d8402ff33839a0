/*
 * Drives rope snags and dog tangles during a race, one rope entity at a time. Each frame it ages
 * the parent dog's recent snag events. It then checks whether the running animation has just
 * entered frames 5 to 6 while the rope is slack or the dog is tangle-prone. A snag either jerks
 * the rope's first vertex or, once enough snags pile up, tangles the dog through tangleDog. A
 * tangled dog is slowed and kept from jumping until its timer runs out or it stops running slowly,
 * and a tap prompt sprite is added to or removed from the dog's display to match.
 */
package com.df.dogsledsaga.systems.race;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Wire;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.math.Vector2;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.DogBody;
import com.df.dogsledsaga.c.dogs.EyeCatchFlash;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.dogs.Tangle;
import com.df.dogsledsaga.c.dogs.positioners.CoordinatesPerFrame;
import com.df.dogsledsaga.c.dogs.positioners.CoordinatesPerHeadStateFrame;
import com.df.dogsledsaga.c.dogs.statuseffects.TapPrompt;
import com.df.dogsledsaga.c.sled.Rope;
import com.df.dogsledsaga.c.team.Jumper;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.enums.SoundEffect;
import com.df.dogsledsaga.enums.dogfields.race.DogSpeed;
import com.df.dogsledsaga.enums.states.DogBodyState;
import com.df.dogsledsaga.managers.AudioManager;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.FileUtils;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.Range;

@Wire
public class TangleSystem extends GamePausableProcessingSystem {
    ComponentMapper<Rope> rMapper;
    ComponentMapper<DogBody> dbMapper;
    ComponentMapper<RaceDog> dMapper;
    ComponentMapper<Position> pMapper;
    ComponentMapper<Jumper> jMapper;
    ComponentMapper<Tangle> tMapper;
    ComponentMapper<EyeCatchFlash> ecfMapper;
    ComponentMapper<TapPrompt> tpMapper;

    /**
     * Static so tangleDog can use it without an instance; only the constructor fills it, so a
     * TangleSystem must be built before tangleDog is called.
     */
    private static CoordinatesPerFrame tangleCoords;

    /**
     * Looked up once by tag in begin; process reads raceActive and tangleChanceRatio from it.
     */
    private Team team;
    private boolean overrideTangle;

    public TangleSystem(IPausableScreen raceScreen) {
        super(Aspect.getAspectForAll(Rope.class), raceScreen);
        tangleCoords = FileUtils.loadJson(CoordinatesPerFrame.class, "tangleCoords", true);
    }

    @Override
    protected void begin() {
        if (team == null) team = world.getManager(TagManager.class).getEntity("Team").getComponent(Team.class);
    }

    @Override
    protected void process(Entity e) {
        Rope rope = rMapper.get(e);
        if(rope.parentDogEntity != null) {
            DogBody dogBody = dbMapper.get(rope.parentDogEntity);
            RaceDog dog = dMapper.get(rope.parentDogEntity);
            Tangle tangle = tMapper.get(rope.parentDogEntity);


            // Walks backwards so removeIndex doesn't shift entries not yet visited. Events expire
            // by lifespan, and any at an index above 6 are dropped, so at most seven reach this
            // frame's snag check.
            for(int i = tangle.snagEvents.size - 1; i >= 0; i--) {
                Tangle.SnagEvent event = tangle.snagEvents.get(i);
                event.lifespan -= world.delta;
                if (event.lifespan <= 0 || i > 6) Tangle.snagEventPool.free(tangle.snagEvents.removeIndex(i));
            }

            if(rope.tanglePoint == null) {
                if (!overrideTangle) {

                    boolean getTangled = false;
                    int dogFrame = dogBody.currentAnimatedSprite.getCurrentFrame();
                    boolean tangleFrame = Range.check(dogFrame,5,6);
                    // Edge-triggered: a snag needs lastFrameChecked to still hold a frame outside
                    // 5 to 6, so it fires on entering that range. Slack above 100 percent is
                    // required unless the dog is tangle-prone.
                    boolean snag = team.raceActive && !dog.tangleBlocked && dogBody.state.running() && tangleFrame && !Range.check(tangle.lastFrameChecked, 5,6)
                            && (rope.slackPercent > 1f || dog.tangleProne);

                    // Recorded only outside the range, so an in-range frame that fails the other
                    // tests leaves the next in-range frame able to snag.
                    if(!tangleFrame) tangle.lastFrameChecked = dogFrame;

                    if(snag) {
                        tangle.lastFrameChecked = dogFrame;
                        tangle.snagEvents.add(Tangle.snagEventPool.obtain());
                        // Example: slackPercent 1.05 gives slack 0.05, which passes the 0.01 test
                        // but not the 0.1 test, so slackMagnitude is 2.
                        float slack = rope.slackPercent - 1f;
                        int slackMagnitude = 1;
                        if(slack > .1f) slackMagnitude = 3;
                        else if(slack > .01f) slackMagnitude = 2;
                        float magScale = Range.toScale(slackMagnitude,1,3);
                        // A tangle is rolled only once this snag makes three or more recent
                        // events. Example: four events, magnitude 3 and a ratio of 1 give thresh
                        // (4 - 2 + 3 - 1) = 4, and the dog tangles on a roll below 4.
                        if(tangle.snagEvents.size > 2) {
                            int thresh = (int)((tangle.snagEvents.size - 2 + slackMagnitude - 1) * team.tangleChanceRatio);
                            getTangled = Rand.dice(2,6) < thresh;
                        }

                        // A snag that doesn't tangle pulls rope vertex 1 part way toward the
                        // tangle coordinate measured from rope.from, further for larger slack, and
                        // writes the same point into the previous-vertex list.
                        if(!getTangled) {
                            rope.snagTime = Range.toRange(magScale, .5f, .75f);
                            CoordinatesPerHeadStateFrame.Coords tangleCoord = tangleCoords.getCoordinate(dogBody.currentAnimatedSprite.getCurrentFrame());
                            Vector2 firstVert = rope.vertices.get(1);
                            float snagScale = Range.toRange(magScale, .33f, .67f);
                            firstVert.x = Range.toRange(snagScale, firstVert.x, rope.from.x + tangleCoord.x);
                            firstVert.y = Range.toRange(snagScale, firstVert.y, rope.from.y + tangleCoord.y);
                            rope.vecticesPrev.get(1).set(firstVert);
                        }

                        // A snag flashes the rope entity; a full tangle flashes the dog entity
                        // instead.
                        EyeCatchFlash eyeCatchFlash = ecfMapper.get(e);
                        eyeCatchFlash.lifespan = eyeCatchFlash.totalLifespan;
                    }

                    if (getTangled) {
                        tangleDog(dogBody, pMapper.get(rope.parentDogEntity), dog, jMapper.get(rope.parentDogEntity), rope);
                        EyeCatchFlash eyeCatchFlash = ecfMapper.get(rope.parentDogEntity);
                        eyeCatchFlash.lifespan = eyeCatchFlash.totalLifespan;
                        // A tangle clears every recorded snag, so the count restarts from zero
                        // after the dog frees itself.
                        for(int i = tangle.snagEvents.size - 1; i >= 0; i--)  {
                            Tangle.snagEventPool.free(tangle.snagEvents.removeIndex(i));
                        }
                    }
                }
            } else {
                // While overrideTangle is set the timer is frozen, but the tangle point still
                // follows the dog.
                if (!overrideTangle) dog.tangleTime -= world.getDelta();
                // The tangle ends when time runs out or as soon as the state is anything but
                // RUNNING_SLOW; the else branch undoes each change tangleDog made and sets speed
                // to FAST.
                if (!(dog.tangleTime <= 0) && dogBody.state == DogBodyState.RUNNING_SLOW) {
                    CoordinatesPerHeadStateFrame.Coords coords = tangleCoords.getCoordinate(dogBody.currentAnimatedSprite.getCurrentFrame());
                    rope.tanglePoint.set(coords.x, coords.y);
                    Position dogPos = pMapper.get(rope.parentDogEntity);
                    rope.tanglePoint.x += dogPos.x;
                    rope.tanglePoint.y += dogPos.y;
                } else {
                    rope.tanglePoint = null;
                    dog.lockSpeedLevel = false;
                    dog.speedLevel = DogSpeed.FAST;
                    dog.tangled = false;
                    jMapper.get(rope.parentDogEntity).blockJump = false;
                    AudioManager.playSound(SoundEffect.UNTANGLE);
                }
            }

            // Set on a snag above and only counted down here.
            if(rope.snagTime > 0) rope.snagTime -= world.delta;
            TapPrompt tapPrompt = tpMapper.get(rope.parentDogEntity);
            // The prompt sprite is changed only when tangled and prompt state differ. Example:
            // display width 40 and prompt width 12 centre it at x 14, at a fixed y of 26.
            if(dog.tangled != tapPrompt.active) {
                if(dog.tangled) {
                    dogBody.display.setSprite(DogBody.NSLayer.TAP_PROMPT.ordinal(), tapPrompt.display);
                    float x = (dogBody.display.getWidth() - tapPrompt.display.getWidth()) / 2;
                    float y = 26f;
                    dogBody.display.setSpritePos(DogBody.NSLayer.TAP_PROMPT.ordinal(), (int)x, y);
                } else {
                    dogBody.display.setSprite(DogBody.NSLayer.TAP_PROMPT.ordinal(), null);
                }
                tapPrompt.active = dog.tangled;
            }
            if(tapPrompt.active) tapPrompt.display.advanceTime(world.delta);
        }
    }

    /**
     * Puts the tangle point at the current frame's tangle offset plus the dog's position, locks
     * speed at SLOW, blocks jumping and draws a tangle time from Rand.range(6f, 10f); process
     * reverses each of these on untangling.
     */
    public static void tangleDog(DogBody dogBody, Position dogPos, RaceDog dog, Jumper jumper, Rope rope) {
        CoordinatesPerHeadStateFrame.Coords coords = tangleCoords.getCoordinate(dogBody.currentAnimatedSprite.getCurrentFrame());
        rope.tanglePoint = new Vector2(coords.x, coords.y);
        rope.tanglePoint.x += dogPos.x;
        rope.tanglePoint.y += dogPos.y;
        dog.lockSpeedLevel = true;
        dog.speedLevel = DogSpeed.SLOW;
        dog.tangled = true;
        dog.tangleTime = Rand.range(6f,10f);
        jumper.blockJump = true;
    }

    /**
     * When true, process makes no new snags or tangles and freezes the timer of a dog already
     * tangled.
     */
    public void setOverrideTangle(boolean overrideTangle) {
        this.overrideTangle = overrideTangle;
    }
}
