package com.df.dogsledsaga.c.ui;

import com.artemis.Component;
import com.badlogic.gdx.math.Rectangle;
import com.df.dogsledsaga.uiactions.ButtonAction;

/**
 * The hit rectangle is the display grown by xPad and yPad on each side.
 */
public class Button extends Component {
	public Rectangle rectangle = new Rectangle();
	/**
	 * With the default pad of 2, a 10-wide display gets a 14-wide hit area.
	 */
	public float xPad = 2, yPad = 2;
	public ButtonAction action;
	public boolean enabled = true;
	public boolean down, clickAnywhere, ignoreEntityPos;
}
