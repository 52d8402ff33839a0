/*
 * Artemis component storing one entity's x and y; the no-argument constructor leaves both at zero.
 */
package com.df.dogsledsaga.c.display;

import com.artemis.Component;

/** Screen-space position. */
public class Position extends Component {
	public float x, y;

	public Position() {}

	public Position(float x, float y) {
		set(x, y);
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
