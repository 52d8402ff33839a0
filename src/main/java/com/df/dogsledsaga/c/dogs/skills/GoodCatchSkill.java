package com.df.dogsledsaga.c.dogs.skills;

import com.artemis.Component;

public class GoodCatchSkill extends Component {
	/**
	 * Starts inactive, with no shift applied yet.
	 */
	public boolean active;
	/** Total sideways shift toward food, undone after the skill. */
	public float offset;
}
