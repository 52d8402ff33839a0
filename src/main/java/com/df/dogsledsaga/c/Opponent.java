/*
 * Stores an artemis component holding a racing opponent's placement, timing, speed, dog sprites
 * and checkpoint progress.
 */
package com.df.dogsledsaga.c;

import com.artemis.Component;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.display.AnimatedSprite;

public class Opponent extends Component {
    public int place;
    public float timeUntilFinish;
    public float destPosition;
    public float avgSpeed;
    public float currentSpeedRatio;
    public float speed;
    /**
     * Initial capacity 5; the array can grow beyond it.
     */
    public Array<AnimatedSprite> dogASprites = new Array<>(5);
    /**
     * Advances START, FIRST_CHECKPOINT, SECOND_CHECKPOINT in declaration order.
     */
    public Prog prog = Prog.START;
    public float firstCheckpoint;
    public float secondCheckpoint;

    public static enum Prog {
        START, FIRST_CHECKPOINT, SECOND_CHECKPOINT
    }
}
