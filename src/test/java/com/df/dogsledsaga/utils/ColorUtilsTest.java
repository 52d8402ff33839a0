/*
 * Checks ColorUtils against libGDX Color constants: HSV conversion with hue in degrees and a round
 * trip, HSVtoRGB giving a fresh Color per call, applyLight editing and returning the color passed
 * in, and colorsEqual with null.
 */
package com.df.dogsledsaga.utils;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Color;
import org.junit.Test;

public class ColorUtilsTest {
	/**
	 * Float tolerance, since an HSV round trip need not return exact values.
	 */
	private static final float E = 0.001f;

	@Test
	public void hsvUsesDegreesAndRoundTrips() {
		assertTrue(ColorUtils.colorsEqual(Color.RED, ColorUtils.HSVtoRGB(0, 1, 1)));
		assertTrue(ColorUtils.colorsEqual(Color.GREEN, ColorUtils.HSVtoRGB(120, 1, 1)));
		assertTrue(ColorUtils.colorsEqual(Color.BLUE, ColorUtils.HSVtoRGB(new float[] { 240, 1, 1 })));
		// Hue 360 wraps to red, the same as hue 0.
		assertTrue(ColorUtils.colorsEqual(Color.RED, ColorUtils.HSVtoRGB(360, 1, 1)));
		float[] hsv = ColorUtils.RGBtoHSV(ColorUtils.HSVtoRGB(200, 0.4f, 0.6f));
		assertArrayEquals(new float[] { 200, 0.4f, 0.6f }, hsv, E);
		// A gray has no hue or saturation, so only value holds 0.5.
		assertArrayEquals(new float[] { 0, 0, 0.5f }, ColorUtils.RGBtoHSV(0.5f, 0.5f, 0.5f), E);
	}

	@Test
	public void hsvToRgbGivesANewColorEachTime() {
		assertNotSame(ColorUtils.HSVtoRGB(10, 1, 1), ColorUtils.HSVtoRGB(10, 1, 1));
	}

	@Test
	public void grayLightChangesNothingAndLightChangesTheGivenColor() {
		Color c = new Color(0.2f, 0.6f, 1f, 0.5f);
		assertSame(c, ColorUtils.applyLight(c, Color.GRAY));
		assertTrue(ColorUtils.colorsEqual(new Color(0.2f, 0.6f, 1f, 0.5f), c));
		// Color.GRAY has r 0.5, so a light with r 0.25 is expected to halve c.r from 0.2 to 0.1,
		// while alpha stays 0.5.
		ColorUtils.applyLight(c, new Color(Color.GRAY.r / 2, 1f, 0f, 1f));
		assertEquals(0.1f, c.r, E);
		assertEquals(1f, c.g, E);
		assertEquals(0f, c.b, E);
		assertEquals(0.5f, c.a, E);
	}

	@Test
	public void colorsEqualAcceptsNull() {
		assertTrue(ColorUtils.colorsEqual(null, null));
		assertFalse(ColorUtils.colorsEqual(null, Color.GRAY));
		assertFalse(ColorUtils.colorsEqual(Color.GRAY, Color.WHITE));
	}
}
