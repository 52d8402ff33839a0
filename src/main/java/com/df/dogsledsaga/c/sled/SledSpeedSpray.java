/*
 * Holds a box of start coordinates, a random x range, timing values, a speed-up flag and the start
 * and current sounds for a spray.
 */
package com.df.dogsledsaga.c.sled;

import com.artemis.Component;
import com.df.dogsledsaga.enums.SoundEffect;

public class SledSpeedSpray extends Component {
	public float startXMin, startXMax, startYMin, startYMax;
	public float xStartRandRange, timeActive, currentSoundTime;
	public boolean speedUp;
	public SoundEffect startSound, currentSound;

	/**
	 * Only the start bounds are set here; every other field starts at zero, false or null until a
	 * system fills it.
	 */
	public SledSpeedSpray(float startXMin, float startXMax, float startYMin, float startYMax) {
		this.startXMin = startXMin;
		this.startXMax = startXMax;
		this.startYMin = startYMin;
		this.startYMax = startYMax;
	}
}
