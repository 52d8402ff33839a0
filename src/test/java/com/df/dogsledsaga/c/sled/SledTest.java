package com.df.dogsledsaga.c.sled;

import static org.junit.Assert.*;

import org.junit.Test;

public class SledTest {
	@Test
	public void aimArcIsTheFoodParabolaEndingAtTheArrow() {
		AimArc arc = new AimArc();
		// Eight dots, with positions scaled so the last sits at x 1, y 0.
		assertEquals(8, arc.basePointsX.size);
		// The arrow lands at full distance, back at the start height
		assertEquals(1f, arc.basePointsX.get(7), 1e-6f);
		assertEquals(0f, arc.basePointsY.get(7), 1e-6f);
		// The middle dot is at the peak, and the dots climb then fall
		assertEquals(1f, arc.basePointsY.get(3), 1e-6f);
		// X rises at every dot; Y rises through index 3 and falls after, so index 3 is the only
		// peak.
		for (int i = 1; i < 8; i++) {
			assertTrue(arc.basePointsX.get(i) > arc.basePointsX.get(i - 1));
			assertEquals(i <= 3, arc.basePointsY.get(i) > arc.basePointsY.get(i - 1));
		}
	}

	@Test
	public void ropeStartsStraightBetweenItsAnchors() {
		// Four segments give five vertices; from (0, 10) to (40, 30) the middle one sits at (20,
		// 20).
		Rope rope = new Rope(new RopeAnchor(0, 10), new RopeAnchor(40, 30), 4, 50);
		assertEquals(5, rope.vertices.size);
		assertEquals(5, rope.vecticesPrev.size);
		assertEquals(0f, rope.vertices.first().x, 1e-6f);
		assertEquals(20f, rope.vertices.get(2).x, 1e-6f);
		assertEquals(20f, rope.vertices.get(2).y, 1e-6f);
		assertEquals(30f, rope.vertices.peek().y, 1e-6f);
		// The previous-position list holds equal but separate vectors, so moving a vertex leaves
		// its previous position alone.
		assertNotSame(rope.vertices.get(2), rope.vecticesPrev.get(2));
		assertEquals(rope.vertices.get(2), rope.vecticesPrev.get(2));
	}
}
