/*
 * Artemis data component: an active flag, initially false, and a timer at 0.
 */
package com.df.dogsledsaga.c.dogs.skills;

import com.artemis.Component;

public class ChokeFault extends Component {
	public boolean active;
	public float exclamationTimer;
}
