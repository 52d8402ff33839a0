package com.df.dogsledsaga.c.ui;

import com.artemis.Component;

public class Cursor extends Component {
	/**
	 * Static so a new cursor entity (on a new screen) keeps the shown or hidden state.
	 */
	public static float timeSinceLastMoved, timeSinceMovedWithoutCursor;
	/**
	 * These are per entity, unlike the static timers above.
	 */
	public float prevX, prevY;
	public boolean hide;
}
