package com.df.dogsledsaga.c.sled;

import com.artemis.Component;
import com.badlogic.gdx.utils.FloatArray;

public class AimArc extends Component {
	public boolean active;
	public int aimDeltaDir;
	public float power, powerSpeed = 4f, loPowerLimit, hiPowerLimit, delay, initialDelay = 0.1f, dist, height;
	/** The arc normalised to a length and peak height of 1: points 0-6 are the dots, point 7 the arrow at the landing end. */
	public FloatArray basePointsX = new FloatArray(8), basePointsY = new FloatArray(8);

	public AimArc() {
		for (int i = 0; i < 8; i++) {
			// x runs from 1/8 to 1 and skips the start, so point 7 lands at the far end; at x 0.5
			// the height is 4 × 0.5 × 0.5 = 1, the peak.
			float x = (i + 1) / 8f;
			basePointsX.add(x);
			// The parabola the thrown food follows, peaking halfway
			basePointsY.add(4f * x * (1f - x));
		}
	}
}
