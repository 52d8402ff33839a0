/*
 * Defines the dog body poses. Each constant builds its body animation and its harness sprite from
 * atlas names made by adding a pose suffix to the breed string or to the breed's harness type.
 * Each constant also reports whether the pose counts as running, whether its harness animates, and
 * a fixed frame count. The three running constants differ only in their suffix and share 20 fps
 * and 8 frames. STANDING and SITTING use 1 fps, 2 frames and a static harness sprite. Only SITTING
 * supplies a separate tail animation.
 */
package com.df.dogsledsaga.enums.states;

import com.df.dogsledsaga.display.AnimatedSprite;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.dogfields.traits.BreedType;

public enum DogBodyState {
    RUNNING_FAST {
        @Override
        public boolean running() {
            return true;
        }

        @Override
        public AnimatedSprite getAnimatedSprite(String breed) {
            // The atlas name is the breed string plus "-fast", so breed "x" looks up "x-fast".
            AnimatedSprite sprite = TextureAtlasManager.createAnimatedSprite(breed + "-fast");
            // All three running speeds use the same 20 fps, so the speeds differ only in the
            // frames the atlas holds for each suffix.
            sprite.setFps(20f);
            return sprite;
        }

        @Override
        public Sprite getHarnessSprite(BreedType breed) {
            // The name comes from the breed's harness type rather than the breed string, so breeds
            // with the same harness type share harness art.
            return TextureAtlasManager.createAnimatedSprite("harness-" + breed.getHarnessType() + "-fast");
        }

        @Override
        public boolean harnessAnimated() {
            return true;
        }

        @Override
        public int frameCount() {
            return 8;
        }
    },
    RUNNING_MID {
        @Override
        public boolean running() {
            return true;
        }

        @Override
        public AnimatedSprite getAnimatedSprite(String breed) {
            AnimatedSprite sprite = TextureAtlasManager.createAnimatedSprite(breed +"-mid");
            sprite.setFps(20f);
            return sprite;
        }

        @Override
        public Sprite getHarnessSprite(BreedType breed) {
            return TextureAtlasManager.createAnimatedSprite("harness-" +breed.getHarnessType() + "-mid");
        }

        @Override
        public boolean harnessAnimated() {
            return true;
        }

        @Override
        public int frameCount() {
            return 8;
        }
    },
    RUNNING_SLOW {
        @Override
        public boolean running() {
            return true;
        }

        @Override
        public AnimatedSprite getAnimatedSprite(String breed) {
            AnimatedSprite sprite = TextureAtlasManager.createAnimatedSprite(breed +"-slow");
            sprite.setFps(20f);
            return sprite;
        }

        @Override
        public Sprite getHarnessSprite(BreedType breed) {
            return TextureAtlasManager.createAnimatedSprite("harness-" + breed.getHarnessType() + "-slow");
        }

        @Override
        public boolean harnessAnimated() {
            return true;
        }

        @Override
        public int frameCount() {
            return 8;
        }
    },
    STANDING {
        @Override
        public boolean running() {
            return false;
        }

        @Override
        public AnimatedSprite getAnimatedSprite(String breed) {
            AnimatedSprite sprite = TextureAtlasManager.createAnimatedSprite(breed +"-idle");
            // The idle body animates at 1 fps, much slower than the 20 fps running cycles.
            sprite.setFps(1f);
            return sprite;
        }

        @Override
        public Sprite getHarnessSprite(BreedType breed) {
            // This builds a plain Sprite rather than an AnimatedSprite, which matches
            // harnessAnimated() returning false for this pose.
            return TextureAtlasManager.createSprite("harness-" + breed.getHarnessType() + "-idle");
        }

        @Override
        public boolean harnessAnimated() {
            return false;
        }

        @Override
        public int frameCount() {
            return 2;
        }
    },
    SITTING {
        @Override
        public boolean running() {
            return false;
        }

        @Override
        public AnimatedSprite getAnimatedSprite(String breed) {
            // The sitting pose loads only the body here ("-sit-body"); its tail is a separate
            // animation from getTailAnimatedSprite.
            AnimatedSprite sprite = TextureAtlasManager.createAnimatedSprite(breed +"-sit-body");
            sprite.setFps(1f);
            return sprite;
        }

        @Override
        public Sprite getHarnessSprite(BreedType breed) {
            return TextureAtlasManager.createSprite("harness-" +breed.getHarnessType() + "-sit");
        }

        @Override
        public boolean harnessAnimated() {
            return false;
        }

        @Override
        public int frameCount() {
            return 2;
        }

        // This is the only override of the default. The tail runs at 15 fps while the sitting body
        // runs at 1 fps.
        public AnimatedSprite getTailAnimatedSprite(String breed) {
            AnimatedSprite sprite = TextureAtlasManager.createAnimatedSprite(breed +"-sit-tail");
            sprite.setFps(15f);
            return sprite;
        }
    };

    public abstract boolean running();

    public abstract AnimatedSprite getAnimatedSprite(String breed);

    public abstract Sprite getHarnessSprite(BreedType breed);

    public abstract boolean harnessAnimated();

    public abstract int frameCount();

    /**
     * Every constant except SITTING gets this null, so callers must handle a missing tail.
     */
    public AnimatedSprite getTailAnimatedSprite(String breed) {
        return null;
    }
}
