/*
 * Component wrapping one IDisplayable with its z layer, visibility, pivot and alpha, defaulting to
 * layer UI_C, visible and fully opaque.
 */
package com.df.dogsledsaga.c.display;

import com.artemis.Component;
import com.df.dogsledsaga.display.IDisplayable;
import com.df.dogsledsaga.enums.ZList;

/** Corresponds to a visually-distinct element, e.g. a sprite. */
public class Display extends Component {
	public IDisplayable displayable;
	public ZList z = ZList.UI_C;
	public boolean visible = true;
	public float pivotX, pivotY;
	public float alpha = 1f;
	
	public Display() {};
	public Display(IDisplayable displayable) { this(); this.displayable = displayable; }
	
}
