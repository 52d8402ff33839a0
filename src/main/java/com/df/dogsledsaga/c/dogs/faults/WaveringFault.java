package com.df.dogsledsaga.c.dogs.faults;

import com.artemis.Component;

/**
 * Per-dog state of this fault; offsetX starts at 0.
 */
public class WaveringFault extends Component {
	public float offsetX;
	/** Noise time; 0 means not seeded yet. */
	public float timer;
}
