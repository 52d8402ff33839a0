package com.df.dogsledsaga.c.dogs.positioners;

import com.df.dogsledsaga.c.dogs.positioners.CoordinatesPerHeadStateFrame.Coords;

/** Offsets per animation frame, loaded from JSON; lookups return the stored object. */
public class CoordinatesPerFrame {
	public Coords[] coords;

	public Coords getCoordinate(int frame) {
		// A frame outside the array throws ArrayIndexOutOfBoundsException.
		return coords[frame];
	}
}
