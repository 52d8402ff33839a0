/*
 * Named terrain heights; CLOUD_LINE at 95 equals the top of layer L6.
 */
package com.df.dogsledsaga.enums;

public enum TerrainY {

	CLOUD_LINE(95);

	private float value;

	private TerrainY(float yValue) {
		value = yValue;
	}

	public float getY() {
		return value;
	}

}
