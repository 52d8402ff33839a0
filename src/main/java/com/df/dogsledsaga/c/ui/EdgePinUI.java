package com.df.dogsledsaga.c.ui;

import com.artemis.Component;

/**
 * Pins an entity's Position to a screen edge or centre (the Location fields) by a point of the
 * entity (the Align fields). A NONE location leaves that axis alone.
 */
public class EdgePinUI extends Component {
	/**
	 * Both locations default to NONE, so a new pin moves nothing until one is set.
	 */
	public HAlign hLocation = HAlign.NONE, hAlign = HAlign.LEFT;
	public VAlign vLocation = VAlign.NONE, vAlign = VAlign.BOTTOM;
	public float xOffset, yOffset;
	public float w, h;
	public boolean dirty, dimensionsSet;

	/**
	 * With no size given, dimensionsSet stays false.
	 */
	public EdgePinUI() {
	}

	/**
	 * Fixes the size instead of reading it from the displayable.
	 */
	public EdgePinUI(float w, float h) {
		this.w = w;
		this.h = h;
		dimensionsSet = true;
	}

	public enum HAlign {
		NONE, LEFT, CENTER, RIGHT
	}

	public enum VAlign {
		NONE, BOTTOM, CENTER, TOP
	}
}
