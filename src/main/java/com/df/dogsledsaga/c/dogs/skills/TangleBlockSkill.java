/*
 * Artemis data component with a single active flag, false until set.
 */
package com.df.dogsledsaga.c.dogs.skills;

import com.artemis.Component;

public class TangleBlockSkill extends Component {
	public boolean active;
}
