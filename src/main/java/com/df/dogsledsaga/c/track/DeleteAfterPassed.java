package com.df.dogsledsaga.c.track;

import com.artemis.Component;

/** The entity is deleted once it has scrolled rWidth past the left screen edge. */
public class DeleteAfterPassed extends Component {
	public float rWidth;

	/**
	 * Leaves rWidth 0, so the entity is deleted as soon as it reaches the left edge.
	 */
	public DeleteAfterPassed() {}

	public DeleteAfterPassed(float rWidth) {
		this.rWidth = rWidth;
	}
}
