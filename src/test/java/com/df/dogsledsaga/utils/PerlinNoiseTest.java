/*
 * Samples a seeded PerlinNoise along one axis to check its bounds, smoothness and spread, and that
 * equal seeds give equal values.
 */
package com.df.dogsledsaga.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class PerlinNoiseTest {
	@Test
	public void noiseStaysInRangeVariesSmoothlyAndFollowsTheSeed() {
		PerlinNoise noise = new PerlinNoise(7);
		float min = 0, max = 0, last = noise.noise1(0);
		// Over 30,000 steps of 0.01, each sample must stay within ±0.5 and move less than 0.05
		// from the one before.
		for (float x = 0; x < 300; x += 0.01f) {
			float n = noise.noise1(x);
			assertTrue(n >= -0.5f && n <= 0.5f);
			assertTrue(Math.abs(n - last) < 0.05f);
			min = Math.min(min, n);
			max = Math.max(max, n);
			last = n;
		}
		assertTrue(max - min > 0.4f);
		// A delta of 0 demands exact equality.
		assertEquals(new PerlinNoise(7).noise1(3.3f), noise.noise1(3.3f), 0);
		assertNotEquals(new PerlinNoise(8).noise1(3.3f), noise.noise1(3.3f), 0);
		assertEquals(new PerlinNoise().noise1(-5.7f), new PerlinNoise().noise1(-5.7f), 0);
	}
}
