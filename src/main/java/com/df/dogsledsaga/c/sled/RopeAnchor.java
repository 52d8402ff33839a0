/*
 * Holds the x, y point that one end of a Rope is tied to.
 */
package com.df.dogsledsaga.c.sled;

import com.artemis.Component;

public class RopeAnchor extends Component {
	public float x, y;

	public RopeAnchor(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
