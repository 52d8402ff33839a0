package com.df.dogsledsaga.c.display;

import com.artemis.Component;

/** Puts this entity right where another is, plus x or y offsets. */
public class ParentPosition extends Component {
	/**
	 * Position to follow; null until set, as the no-argument constructor leaves it.
	 */
	public Position position;
	public float xOffset, yOffset;
	public boolean ignoreX, ignoreY;
	
	public ParentPosition() { this(null); }
	
	public ParentPosition(Position position) {
		this.position = position;
		xOffset = 0f;
		yOffset = 0f;
	}
}
