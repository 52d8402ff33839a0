/*
 * Checks two pooled or shuffled dog helpers. Tangle's snag event pool must still hand out a
 * positive lifespan after an expired event is freed. Each PositionDrift bag must yield every index
 * of its array.
 */
package com.df.dogsledsaga.c.dogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import com.df.dogsledsaga.utils.ShuffleBag;

public class DogsTest {
	@Test
	public void snagEventsComeOutAliveEvenAfterExpiring() {
		Tangle.SnagEvent event = Tangle.snagEventPool.obtain();
		assertTrue(event.lifespan > 0);
		event.lifespan = -1f;
		Tangle.snagEventPool.free(event);
		assertTrue(Tangle.snagEventPool.obtain().lifespan > 0);
	}

	private static void assertBagCoversIndexes(ShuffleBag bag, int length) {
		Set<Integer> seen = new HashSet<>();
		// Drawing length times and finding length distinct values means no index repeats within
		// one pass.
		for (int i = 0; i < length; i++) seen.add(bag.grab());
		assertEquals(length, seen.size());
		for (int index : seen) assertTrue(index >= 0 && index < length);
	}

	@Test
	public void driftBagsHandOutEveryArrayIndex() {
		PositionDrift drift = new PositionDrift();
		assertBagCoversIndexes(drift.magnitudeBag, PositionDrift.MAGNITUDES.length);
		assertBagCoversIndexes(drift.delayBag, PositionDrift.DELAYS.length);
	}
}
