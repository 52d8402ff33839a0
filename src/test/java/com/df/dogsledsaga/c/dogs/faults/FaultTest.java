/*
 * Checks that a Fault's chance bag holds fewer ones, and its first check timer starts later, as
 * the first constructor argument rises from 0 to 1.
 */
package com.df.dogsledsaga.c.dogs.faults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FaultTest {
	private static int onesInOneCycle(Fault fault) {
		int ones = 0;
		// Grabs once per slot, taking one full pass of the bag as its contents.
		for (int i = 0; i < fault.chanceBag.getSize(); i++) ones += fault.chanceBag.grab();
		return ones;
	}

	@Test
	public void happierDogsHaveFewerFaultChancesAndLaterFirstCheck() {
		Fault miserable = new Fault(0f, 5f), okay = new Fault(0.5f, 5f), happy = new Fault(1f, 5f);
		assertEquals(4, onesInOneCycle(miserable));
		assertEquals(3, onesInOneCycle(okay));
		assertEquals(1, onesInOneCycle(happy));
		assertEquals(Fault.BAG_SIZE, happy.chanceBag.getSize());
		assertTrue(miserable.checkTimer < okay.checkTimer && okay.checkTimer < happy.checkTimer);
		assertEquals(5f, happy.totalLifespan, 0f);
	}
}
