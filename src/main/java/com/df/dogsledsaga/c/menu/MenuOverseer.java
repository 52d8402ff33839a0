package com.df.dogsledsaga.c.menu;

import com.artemis.Component;

/**
 * Input queued for MenuSystem, applied and cleared on its next frame.
 */
public class MenuOverseer extends Component {
	/**
	 * A value of 0 means no selection move is pending.
	 */
	public int selectedDelta;
	public boolean goActionQueued;
}
