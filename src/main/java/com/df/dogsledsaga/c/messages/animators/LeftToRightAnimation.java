/*
 * Artemis data component; w comes from the constructor, offset starts at 0.
 */
package com.df.dogsledsaga.c.messages.animators;

import com.artemis.Component;

public class LeftToRightAnimation extends Component {
	public float w;
	public int offset;

	public LeftToRightAnimation(float w) {
		this.w = w;
	}
}
