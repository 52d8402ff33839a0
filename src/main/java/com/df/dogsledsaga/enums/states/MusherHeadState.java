/*
 * Runs the musher's head animation as chains of states. Each state names its successor in
 * nextState, and end() starts that successor, giving TURNING_AWAY, then TURNED_AWAY, then
 * RETURNING_AWAY, then IDLE, and the same shape for turning towards. start shows the state's
 * cached sprite from musher.spritesPerHeadState rewound to frame 0. update advances it and calls
 * end() once the sprite completes or a nonzero lifeSpan passes. IDLE has no successor, so ending
 * it changes nothing.
 */
package com.df.dogsledsaga.enums.states;

import com.df.dogsledsaga.c.sled.Musher;
import com.df.dogsledsaga.display.AnimatedSprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.utils.Rand;

public enum MusherHeadState {
    IDLE {
        @Override
        public AnimatedSprite getSpriteWithPrefix(String prefix) {
            return TextureAtlasManager.createAnimatedSprite(prefix + "-idle");
        }

        @Override
        public MusherHeadState nextState() {
            // Null makes end() do nothing, so the musher stays in IDLE until another state is
            // started.
            return null;
        }

        // Continuous states advance their animation at a rate scaled by the breeze in update, not
        // in real time.
        public boolean isContinuous() {
            return true;
        }
    },



    TURNING_AWAY {
        @Override
        public AnimatedSprite getSpriteWithPrefix(String prefix) {
            AnimatedSprite aSprite = TextureAtlasManager.createAnimatedSprite(prefix + "-turning");
            // Looping is off so isComplete() can end the turn and hand over to TURNED_AWAY.
            aSprite.setLoop(false);
            return aSprite;
        }



        @Override
        public MusherHeadState nextState() {
            return TURNED_AWAY;
        }
    },
    TURNED_AWAY {
        @Override
        public AnimatedSprite getSpriteWithPrefix(String prefix) {
            return TextureAtlasManager.createAnimatedSprite(prefix + "-turned");
        }

        @Override
        public MusherHeadState nextState() {
            return RETURNING_AWAY;
        }

        @Override
        public boolean isContinuous() {
            return true;
        }

        @Override
        public float lifeSpan() {
            // This held pose ends after 1 second through the lifeSpan check in update, then moves
            // on to RETURNING_AWAY.
            return 1f;
        }
    },

    RETURNING_AWAY {
        @Override
        public AnimatedSprite getSpriteWithPrefix(String prefix) {
            AnimatedSprite aSprite = TextureAtlasManager.createAnimatedSprite(prefix + "-turning");
            aSprite.setLoop(false);
            // The turning frames are reused and reversed to animate turning back.
            aSprite.reverse();
            return aSprite;
        }

        @Override
        public MusherHeadState nextState() {
            return IDLE;
        }
    },



    TURNING_TOWARDS {
        @Override
        public AnimatedSprite getSpriteWithPrefix(String prefix) {
            AnimatedSprite aSprite = TextureAtlasManager.createAnimatedSprite(prefix + "-turningtoward");
            aSprite.setLoop(false);
            return aSprite;
        }

        @Override
        public MusherHeadState nextState() {
            return TURNED_TOWARDS;
        }
    },
    TURNED_TOWARDS {
        @Override
        public AnimatedSprite getSpriteWithPrefix(String prefix) {
            return TextureAtlasManager.createAnimatedSprite(prefix + "-turnedtoward");
        }

        @Override
        public MusherHeadState nextState() {
            return RETURNING_TOWARDS;
        }

        @Override
        public boolean isContinuous() {
            return true;
        }

        @Override
        public float lifeSpan() {
            return 1f;
        }
    },
    RETURNING_TOWARDS {
        @Override
        public AnimatedSprite getSpriteWithPrefix(String prefix) {
            AnimatedSprite aSprite = TextureAtlasManager.createAnimatedSprite(prefix + "-turningtoward");
            aSprite.setLoop(false);
            aSprite.reverse();
            return aSprite;
        }

        @Override
        public MusherHeadState nextState() {
            return IDLE;
        }
    };

    public AnimatedSprite getAnimatedSprite(boolean party) {
        // The prefix is chosen here and each constant adds its suffix, so party with TURNING_AWAY
        // gives "rider-partyhead-turning".
        return getSpriteWithPrefix(party ? "rider-partyhead" : "rider-head");
    }

    protected abstract AnimatedSprite getSpriteWithPrefix(String prefix);

    public abstract MusherHeadState nextState();

    public boolean isContinuous() {
        return false;
    }

    public float lifeSpan() {
        return 0f;
    }

    public void start(Musher musher) {
        musher.headState = this;
        // The map must hold a sprite for this state, because the next line dereferences it.
        musher.currentHead = musher.spritesPerHeadState.get(this);
        musher.currentHead.setCurrentFrame(0);
        musher.headDisplay.setSprite(0, musher.currentHead);
        // The timer is reset here, so lifeSpan is measured from the moment this state starts.
        musher.headStateTime = 0;
    }

    public boolean update(Musher musher, float delta, float breezeCoefficient) {
        musher.headStateTime += delta;

        if (musher.headState.isContinuous()) {
            // Continuous animations run at delta times the breeze coefficient times 0.2. For
            // example, delta 0.1 with breeze 1 advances 0.02 s of animation.
            musher.currentHead.advanceTime(delta * breezeCoefficient * 0.2f);

            // Whenever the frame has just changed and Rand.intRange(4) returns 0, the sprite jumps
            // two more frames.
            if (musher.currentHead.changedLastUpdate() && Rand.intRange(4) == 0) {
                musher.currentHead.advanceFrame(2);
            }
        } else {
            musher.currentHead.advanceTime(delta);
        }

        // Passed sprite end
        if (musher.currentHead.isComplete()) {
            // The next state is started before false is returned, so the caller already sees the
            // successor in place.
            end(musher);
            return false;
        }

        // Passed specified lifespan
        if (lifeSpan() != 0f && musher.headStateTime > lifeSpan()) {
            end(musher);
            return false;
        }

        return true;
    }

    public void end(Musher musher) {
        // nextState() is called twice. Each constant returns a fixed value, so both calls give the
        // same state.
        if (nextState() != null) {
            nextState().start(musher);
        }
    }
}
