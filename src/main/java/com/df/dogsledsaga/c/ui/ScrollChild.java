package com.df.dogsledsaga.c.ui;

import com.artemis.Component;

/**
 * vIdx is the row; children in the same row share a top edge.
 */
public class ScrollChild extends Component {
	/**
	 * All fields start at 0, so every child begins in row 0.
	 */
	public int height, paddingTop, paddingBottom, vIdx;
}
