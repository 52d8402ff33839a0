/*
 * Artemis data component for a dog skill holding only an active flag.
 */
package com.df.dogsledsaga.c.dogs.skills;

import com.artemis.Component;

public class SpeedBoostSkill extends Component {
	public boolean active;
}
