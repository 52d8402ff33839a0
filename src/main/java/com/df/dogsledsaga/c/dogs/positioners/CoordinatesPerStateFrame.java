package com.df.dogsledsaga.c.dogs.positioners;

import com.df.dogsledsaga.c.dogs.positioners.CoordinatesPerHeadStateFrame.Coords;
import com.df.dogsledsaga.enums.states.DogBodyState;

/** Offsets per body state ordinal and frame, loaded from JSON; lookups return the stored object. */
public class CoordinatesPerStateFrame {
	public Coords[][] coords;

	public Coords getCoordinate(DogBodyState state, int frame) {
		// Keyed by ordinal, so reordering the DogBodyState constants shifts every lookup.
		return coords[state.ordinal()][frame];
	}
}
