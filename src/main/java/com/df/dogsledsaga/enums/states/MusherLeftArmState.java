/*
 * Defines the poses of the musher's left arm. Each pose names a static atlas sprite, except NONE,
 * whose null name makes getSprite return null. start records the pose on the Musher, shows its
 * cached sprite from spritesPerLeftArmState and positions it. The one-argument start takes its
 * offset from the current leg state, so musher.legState must be set first.
 */
package com.df.dogsledsaga.enums.states;

import com.df.dogsledsaga.c.sled.Musher;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;

public enum MusherLeftArmState {
    NONE(null),
    DOWN("rider-leftarm-down"),
    DOWN_BENT("rider-leftarm-down-bent"),
    STRAIGHT("rider-leftarm-straight"),
    UP("rider-leftarm-up"),
    STRAIGHT_BENT("rider-leftarm-straight-bent");

    private String spriteName;

    MusherLeftArmState(String spriteName) {
        this.spriteName = spriteName;
    }
    public Sprite getSprite() {
        return spriteName != null ? TextureAtlasManager.createSprite(spriteName) : null;
    }

    public void start(Musher musher) {
        start(musher, musher.legState.getArmOffsetX(), musher.legState.getArmOffsetY());
    }

    public void start(Musher musher, int x, int y) {
        musher.leftArmState = this;
        musher.currentLeftArm = musher.spritesPerLeftArmState.get(this);
        musher.leftArmDisplay.setSprite(0, musher.currentLeftArm);
        // Slot 0 of the arm display is placed at the given offset each time a pose starts.
        musher.leftArmDisplay.setSpritePos(0, x, y);
    }
}
