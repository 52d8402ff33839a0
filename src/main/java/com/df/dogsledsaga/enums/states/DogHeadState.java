/*
 * Drives a dog's head expression as a small state machine over a DogHead. start makes the constant
 * the head's state, resets stateTime, and shows that state's cached sprite from
 * head.spritesPerState. update is called each frame and returns false once the state is finished,
 * either because a non-looping animation completed or because a nonzero duration elapsed.
 * getSpriteInstance builds the sprites that fill spritesPerState. YELP and SHAKE return null there
 * and instead show the WINCE, LOOK_BACK, BITE and IDLE sprites, so those entries must exist.
 * coordsIndex picks the ordinal used for head position data, letting borrowed sprites keep
 * matching coordinates.
 */
package com.df.dogsledsaga.enums.states;

import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.display.AnimatedSprite;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.SoundEffect;
import com.df.dogsledsaga.managers.AudioManager;

public enum DogHeadState {
    IDLE {
        public int priority() {
            return 0;
        }

        public boolean resting() {
            return true;
        }

        public float duration() {
            // A duration of 0 means update never ends this state on time, so it lasts until
            // something else starts another state.
            return 0;
        }

        public boolean animated() {
            return false;
        }

        public Sprite getSpriteInstance(String breed) {
            return TextureAtlasManager.createSprite(breed + "-head-idle");
        }
    },

    READY {
        public int priority() {
            return 1;
        }

        public boolean resting() {
            return false;
        }

        public float duration() {
            return 0f;
        }

        public boolean animated() {
            return false;
        }

        public Sprite getSpriteInstance(String breed) {
            return TextureAtlasManager.createSprite(breed +"-head-ready");
        }
    },
    BITE {
        public int priority() {
            // BITE has priority 3, the highest value of any constant here.
            return 3;
        }

        public boolean resting() {
            return false;
        }

        public float duration() {
            // With no duration, the bite ends only when its non-looping animation reports
            // isComplete() in update.
            return 0f;
        }

        public boolean animated() {
            return true;
        }

        public Sprite getSpriteInstance(String breed) {
            AnimatedSprite bite = TextureAtlasManager.createAnimatedSprite(breed + "-head-bite");
            // The bite plays at 8 fps and frame 0 gets a duration ratio of 2. Turning looping off
            // is what lets isComplete() end the state.
            bite.setFps(8);
            bite.setFrameDurationRatio(0, 2f);
            bite.setLoop(false);
            return bite;
        }
    },
    WINCE {
        public int priority() {
            return 1;
        }

        public boolean resting() {
            return false;
        }

        public float duration() {
            // update returns false once stateTime exceeds 0.5 seconds.
            return .5f;
        }

        public boolean animated() {
            return false;
        }

        public Sprite getSpriteInstance(String breed) {
            return TextureAtlasManager.createSprite(breed + "-head-wince");
        }
    },
    BARK {

        @Override
        public int priority() {
            return 2;
        }

        @Override
        public boolean resting() {
            return false;
        }

        @Override
        public float duration() {
            return 0;
        }

        @Override
        public boolean animated() {
            return true;
        }

        @Override
        public Sprite getSpriteInstance(String breed) {
            AnimatedSprite bark = TextureAtlasManager.createAnimatedSprite(breed + "-head-bark");
            bark.setFps(8);
            // Frames 1 and 2 get ratios of 1 and 1.5 at 8 fps. Because looping is off, the bark
            // also ends when the animation completes.
            bark.setFrameDurationRatio(1, 1f);
            bark.setFrameDurationRatio(2, 1.5f);
            bark.setLoop(false);
            return bark;
        }

        @Override
        public void start(DogHead head) {
            // super.start runs first, so the state, timer and sprite are set before the bark sound
            // plays.
            super.start(head);
            AudioManager.playSound(SoundEffect.BARK);
        }
    },
    EARS_BACK {
        public int priority() {
            return 0;
        }

        public boolean resting() {
            return true;
        }

        public float duration() {
            return 0;
        }

        public boolean animated() {
            return false;
        }

        public Sprite getSpriteInstance(String breed) {
            return TextureAtlasManager.createSprite(breed + "-head-ears-back");
        }
    },

    TONGUE {
        public int priority() {
            return 0;
        }

        public boolean resting() {
            return true;
        }

        public float duration() {
            return 0;
        }

        public boolean animated() {
            return true;
        }

        public Sprite getSpriteInstance(String breed) {
            AnimatedSprite tongue = TextureAtlasManager.createAnimatedSprite(breed + "-head-tongue");
            tongue.setFps(6);
            return tongue;
        }

        @Override
        public int coordsIndex(DogHead head) {
            // The tongue head uses the IDLE state's coordinates instead of its own ordinal.
            return IDLE.ordinal();
        }
    },
    YELP {
        public int priority() {
            return 2;
        }

        public boolean resting() {
            return false;
        }

        public float duration() {
            // YELP is not animated, so this 0.75 second duration is the only thing that ends it
            // inside update.
            return  .75f;
        }

        public boolean animated() {
            return false;
        }

        public Sprite getSpriteInstance(String breed) {
            // No sprite of its own: start shows the WINCE sprite instead.
            return null;
        }

        @Override
        public void start(DogHead head) {
            super.start(head);
            // super.start has just put this state's map entry on the display. This line replaces
            // it with the WINCE sprite.
            head.display.setSprite(0, head.spritesPerState.get(WINCE));
            AudioManager.playSound(SoundEffect.YELP);
        }

        @Override
        public int coordsIndex(DogHead head) {
            // This returns WINCE's coordinates so the position matches the borrowed wince sprite.
            return WINCE.ordinal();
        }
    },

    LOOK_BACK {
        public int priority() {
            return 1;
        }

        public boolean resting() {
            return false;
        }

        public float duration() {
            return  1.5f;
        }

        public boolean animated() {
            return false;
        }

        public Sprite getSpriteInstance(String breed) {
            return TextureAtlasManager.createSprite(breed + "-head-away");
        }

        @Override
        public int coordsIndex(DogHead head) {
            // The looking-away head is positioned with BITE's coordinates.
            return BITE.ordinal();
        }
    },
    SHAKE {
        // Each shake step lasts one fifteenth of a second, about 0.067 s.
        private final float FRAME_TIME = 1f / 15f;

        public int priority() {
            return 2;
        }

        public boolean resting() {
            return false;
        }

        public float duration() {
            return  0;
        }

        public boolean animated() {
            return false;
        }

        public Sprite getSpriteInstance(String breed)  {
            return null;
        }
        @Override
        public boolean forceReposition() {
            return true;
        }

        @Override
        public void start(DogHead head) {
            super.start(head);
            // The shake opens on the LOOK_BACK sprite, which matches step 0 of the cycle in
            // update.
            head.display.setSprite(0, head.spritesPerState.get(LOOK_BACK));
        }

        @Override
        public boolean update(DogHead head, float delta) {
            // The step is measured before delta is added, so the sprite is swapped only when time
            // crosses into a new step. It is not reset on every frame.
            int prevStep = ((int) (head.stateTime / FRAME_TIME));
            head.stateTime += delta;
            int step = (int) (head.stateTime / FRAME_TIME);

            if (step != prevStep) {
                // The cycle is six steps long: 0 and 1 look away, 2 is closed, 3 and 4 are open, 5
                // is closed. For example, stateTime 0.25 gives 0.25 / 0.0667 = step 3, so the
                // mouth is open.
                switch(step % 6) {
                    case 0: case 1:
                        // Away
                        head.display.setSprite(0, head.spritesPerState.get(LOOK_BACK));
                    break;
                    case 3: case 4:
                        // Open
                        AnimatedSprite aSprite = (AnimatedSprite) head.spritesPerState.get(BITE);
                        // The shared BITE sprite is held on frame 1 for an open mouth. BITE.start
                        // rewinds it to frame 0, so a later bite still starts from the beginning.
                        aSprite.setCurrentFrame(1);
                        head.display.setSprite(0, aSprite);
                    break;
                    case 2: case 5: default:
                        // Closed
                        head.display.setSprite(0, head.spritesPerState.get(IDLE));
                    break;
                }
            }

            // SHAKE never calls super.update. It ends on its own once step reaches 22, that is
            // once stateTime reaches 22/15, about 1.47 s, roughly three and two-thirds cycles.
            return step < 22;
        }

        @Override
        public int coordsIndex(DogHead head) {
            // A null head is treated as step 0. Steps 2 and 5, where the closed IDLE sprite shows,
            // use IDLE coordinates. Every other step uses BITE coordinates, the same ones
            // LOOK_BACK uses.
            int step = head == null ? 0 : (int) (head.stateTime / FRAME_TIME) % 6;
            return step == 2 || step == 5 ? IDLE.ordinal() : BITE.ordinal();
        }
    };

    public abstract int priority();

    public abstract boolean resting();

    public abstract float duration();

    public abstract boolean animated();

    public abstract Sprite getSpriteInstance(String breed);

    public int coordsIndex(DogHead head) {
        // By default each state reads the coordinates stored under its own ordinal.
        return ordinal();
    }

    public boolean forceReposition() {
        return false;
    }

    public void start(DogHead head) {
        // State and timer are set before the sprite is shown, so later update calls read the new
        // state.
        head.state = this;
        head.stateTime = 0;
        Sprite sprite = head.spritesPerState.get(this);

        // Sprites are cached per state and reused, so animated ones are rewound to frame 0 on
        // every start.
        if(animated()) {
            ((AnimatedSprite) sprite).setCurrentFrame(0);
        }

        head.display.setSprite(0, sprite);
    }

    public boolean update(DogHead head, float delta) {
        // This returns true while the state should keep running.
        head.stateTime += delta;

        if (animated()) {
            // The sprite is looked up for head.state, not this, so it relies on start having
            // already made this constant the head's state.
            AnimatedSprite aSprite = (AnimatedSprite) (head.spritesPerState.get(head.state));
            aSprite.advanceTime(delta);

            if (aSprite.isComplete()) {
                return false;
            }
        }

        // Passed specified duration
        if (duration() != 0 && head.stateTime > duration()) {
            return false;
        }

        return true;
    }
}
