/*
 * Artemis data component for a dog skill; flags start false, timers at 0.
 */
package com.df.dogsledsaga.c.dogs.skills;

import com.artemis.Component;

public class CompetitiveSkill extends Component {
	public boolean active;
	public float boostTime;
	public float exclamationTimer;
}
