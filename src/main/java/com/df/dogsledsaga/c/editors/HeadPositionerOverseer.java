package com.df.dogsledsaga.c.editors;

import com.artemis.Component;
import com.artemis.Entity;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.enums.dogfields.traits.BreedType;

/**
 * Editor input for the head positioner: the deltas are queued by the controller and applied and
 * cleared by HeadPositionerOverseerSystem.
 */
public class HeadPositionerOverseer extends Component {
	public boolean animating;
	/**
	 * All start at 0; a delta of 0 means no change is pending.
	 */
	public int frameDelta, bodyStateDelta, headStateDelta, headStateIdx, headFrameDelta, dX, dY;
	public boolean queueBop;
	public BreedType breedType;
	public Entity dogEntity;
	public Text text;
	/** The text's own segments, set up on first use. */
	public Array<Text.TextSegment> textSegments;
}
