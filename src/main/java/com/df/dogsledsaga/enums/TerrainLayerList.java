/*
 * Six parallax background layers. Each has a scroll ratio, a bottom and top y, and a padding
 * colour. From L2 down each ratio halves (1, 0.5, 0.25 … 0.0625). Adjacent bands overlap by one
 * unit, as L1 tops at 34 and L2 starts at 33.
 */
package com.df.dogsledsaga.enums;

import com.badlogic.gdx.graphics.Color;

public enum TerrainLayerList {

	L1(1.5f, -13, 34, new Color(Color.WHITE)), 
	L2(1f, 33, 48, new Color(246f/255f, 246f/255f, 246f/255f, 1)), 
	L3(.5f, 47, 60, new Color(227f/255f, 227f/255f, 227f/255f, 1)), 
	L4(.25f, 59, 68, new Color(189f/255f, 189f/255f, 189f/255f, 1)), 
	L5(.125f, 67, 74, new Color(180f/255f, 180f/255f, 180f/255f, 1)),
	L6(0.0625f, 73, 95, new Color(180f/255f, 180f/255f, 180f/255f, 1));

	private float parallax;
	private int bottom, top;
	private final Color paddingColor;
	TerrainLayerList(float ratio, int bot, int top, Color paddingColor) {
		parallax = ratio;
		bottom = bot;
		this.top = top;
		this.paddingColor = paddingColor;
	}

	public float getParallaxRatio() {
		return parallax;
	}
	
	public int getBottom() {
		return bottom;
	}
	
	public int getTop() {
		return top;
	}

	public Color getPaddingColor() {
		return paddingColor;
	}

	/**
	 * For L2 this gives 48 - 33 = 15.
	 */
	public int getHeight() {
		return top - bottom;
	}

	public static float getParallaxRationByNum(int i) {
		// Builds the constant name from the number, so 3 gives L3 and a ratio of 0.5. A number
		// outside 1 to 6 makes valueOf throw IllegalArgumentException.
		return TerrainLayerList.valueOf("L" + i).getParallaxRatio();
	}

	public int number() {
		// Inverse of the lookup above: L1 gives 1. It holds only while the constants stay declared
		// in L1 to L6 order.
		return ordinal() + 1;
	}

}
