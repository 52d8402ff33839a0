/*
 * Holds a slider's hit rectangle, current value, action and display, plus an enabled flag that
 * starts true and a pressed flag.
 */
package com.df.dogsledsaga.c.ui;

import com.artemis.Component;
import com.badlogic.gdx.math.Rectangle;
import com.df.dogsledsaga.display.SliderDisplay;
import com.df.dogsledsaga.uiactions.SliderAction;

public class Slider extends Component {
	public Rectangle rectangle = new Rectangle();
	public float value;
	public SliderAction action;
	public SliderDisplay display;
	public boolean enabled = true, down;
}
