package com.df.dogsledsaga.c.ui;

import com.artemis.Component;
import com.df.dogsledsaga.display.NestedSprite;

/**
 * topOffset is how far the content is scrolled down; the margins keep the content clear of the
 * 12-high arrow strips at the screen's top and bottom.
 */
public class ScrollParent extends Component {
	public NestedSprite ns = new NestedSprite();
	public int w, x;
	public int height;
	public float delta, vY, topOffset, prevTopOffset;
	/**
	 * These match the 12-high arrow strips, so change them together with those strips.
	 */
	public float screenTopMargin = 12, screenBottomMargin = 12;
	public boolean buttonDown, dragging, liftedDrag, heightDirty;
}
