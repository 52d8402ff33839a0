/*
 * Bundles a padding width and height with the horizontal and vertical quads and a nested sprite,
 * all passed in by the caller.
 */
package com.df.dogsledsaga.c.ui;

import com.artemis.Component;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Quad;

public class ScreenPadding extends Component {
	public int w, h;
	public Quad hQuads, vQuads;
	public NestedSprite ns;

	public ScreenPadding(int w, int h, Quad hQuads, Quad vQuads, NestedSprite ns) {
		this.w = w;
		this.h = h;
		this.hQuads = hQuads;
		this.vQuads = vQuads;
		this.ns = ns;
	}
}
