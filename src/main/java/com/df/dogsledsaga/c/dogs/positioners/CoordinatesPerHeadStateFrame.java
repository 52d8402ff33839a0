package com.df.dogsledsaga.c.dogs.positioners;

import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.enums.states.DogBodyState;

/**
 * Head offsets per head coordinate index (a DogHeadState ordinal), body state ordinal and body
 * frame, loaded from JSON. Lookups return the stored object, so the editor can move it in place.
 */
public class CoordinatesPerHeadStateFrame {
	public Coords[][][] coords;

	public Coords getCoordinate(DogHead head, DogBodyState bodyState, int bodyFrame) {
		return getCoordinate(head.state.coordsIndex(head), bodyState, bodyFrame);
	}

	public Coords getCoordinate(int headCoordsIndex, DogBodyState bodyState, int bodyFrame) {
		// Indexes go head, then body state, then frame; the data is keyed by ordinal, so
		// reordering DogBodyState shifts every lookup.
		return coords[headCoordsIndex][bodyState.ordinal()][bodyFrame];
	}

	public static class Coords {
		/**
		 * Integer offsets, so positions move in whole units.
		 */
		public int x, y;
	}
}
