package com.df.dogsledsaga.c.dogs;

import com.artemis.Component;
import com.df.dogsledsaga.utils.ShuffleBag;

/** Random sideways wander of a race dog around its slot; the bags hand out indexes into the arrays. */
public class PositionDrift extends Component {
	/** Step sizes; the last, largest one is also the step of a drag. */
	public static final float[] MAGNITUDES = {2f, 3f, 4f, 8f};
	/** Seconds between random steps. */
	public static final float[] DELAYS = {0.5f, 1f, 1.5f, 2f, 3f};

	/**
	 * Each bag's size follows its array's length, so resizing an array resizes its bag.
	 */
	public ShuffleBag magnitudeBag = new ShuffleBag(MAGNITUDES.length);
	public ShuffleBag delayBag = new ShuffleBag(DELAYS.length);
	public float currentOffset, desiredOffset;
	public float delay;
	public float timeSinceDrag;
	/**
	 * The default of 16 is twice the largest step.
	 */
	public float maxOffset = 16f;
	public float ropeLength;
}
