/*
 * Artemis data component for a dog skill; both timers start at 0.
 */
package com.df.dogsledsaga.c.dogs.skills;

import com.artemis.Component;

public class BlockSpeedDropSkill extends Component {
	public float effectDelay;
	public float exclamationTimer;
}
