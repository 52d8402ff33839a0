package com.df.dogsledsaga.c.dogs.skills;

import com.artemis.Component;

public class ChargeUpSkill extends Component {
	/** Boost seconds, indexed by charge count 0 to 4. */
	public static final float[] BOOST_TIME_PER_CHARGE = {1.5f, 3f, 4.5f, 6f, 8f};

	public boolean active;
	public float activeTime;
	public int catchesAtStart;
	/**
	 * Used as an index into BOOST_TIME_PER_CHARGE, so keep it between 0 and 4.
	 */
	public int chargeCount;
}
