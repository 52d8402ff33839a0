/*
 * Loads three coordinate tables from JSON nested one, two and three arrays deep, and checks that
 * each lookup's indexes pick the right slot and return the stored object.
 */
package com.df.dogsledsaga.c.dogs.positioners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.df.dogsledsaga.enums.states.DogBodyState;
import com.df.dogsledsaga.utils.FileUtils;

public class CoordinatesTest {
	@Test
	public void jsonNestedArraysLoadAndLookupsReturnTheStoredCoords() {
		CoordinatesPerFrame perFrame = FileUtils.deserializeJsonString(CoordinatesPerFrame.class,
			"{\"coords\":[{\"x\":1,\"y\":2},{\"x\":3,\"y\":4}]}");
		assertEquals(3, perFrame.getCoordinate(1).x);

		CoordinatesPerStateFrame perState = FileUtils.deserializeJsonString(CoordinatesPerStateFrame.class,
			"{\"coords\":[[{\"x\":1,\"y\":2}],[{\"x\":5,\"y\":6},{\"x\":7,\"y\":8}]]}");
		// The second state array holds (5,6) and (7,8), so RUNNING_MID must select it, and frame 1
		// gives y 8.
		assertEquals(8, perState.getCoordinate(DogBodyState.RUNNING_MID, 1).y);

		CoordinatesPerHeadStateFrame perHead = FileUtils.deserializeJsonString(CoordinatesPerHeadStateFrame.class,
			"{\"coords\":[[[{\"x\":1}]],[[{}],[{\"x\":9,\"y\":-2}]]]}");
		// Head index 1 picks the second outer entry, RUNNING_MID its second state array, and frame
		// 0 the coord (9,-2).
		CoordinatesPerHeadStateFrame.Coords coord = perHead.getCoordinate(1, DogBodyState.RUNNING_MID, 0);
		assertEquals(-2, coord.y);
		// Raising x from 9 to 12 and reading 12 back shows the lookup returns the stored instance,
		// not a copy.
		coord.x += 3;
		assertSame(coord, perHead.getCoordinate(1, DogBodyState.RUNNING_MID, 0));
		assertEquals(12, perHead.getCoordinate(1, DogBodyState.RUNNING_MID, 0).x);
	}
}
