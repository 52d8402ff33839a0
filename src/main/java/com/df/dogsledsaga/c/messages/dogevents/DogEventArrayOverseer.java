/*
 * Component holding layout and animation state for a displayed list of dog events: a nested sprite
 * with background, header and description parts, per-row heights and gaps, timers, and the open
 * and previously open entries.
 */
package com.df.dogsledsaga.c.messages.dogevents;

import com.artemis.Component;
import com.badlogic.gdx.utils.IntArray;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.display.Text;

public class DogEventArrayOverseer extends Component {

    public NestedSprite ns = new NestedSprite();
    public static final float ANIM_TIME=.25f;
    public static final int HEADER_PAD=8, ENTRY_PAD=10;
    public DogData dogData, prevDogData;
    /**
     * animStartRowGaps and animEndRowGaps start null, while rowHeights and rowGaps start empty.
     */
    public IntArray rowHeights = new IntArray(1), rowGaps = new IntArray(1), animStartRowGaps, animEndRowGaps;
    public float animTime, firstOpenDelay;
    public DogEventArrayEntry openEntry, prevOpenEntry;
    public Text descriptionText;
    public Quad bgQuad;

    public enum NSEntries {
        BG, HEADER, DESCRIP;
    }



}
