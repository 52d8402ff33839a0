package com.df.dogsledsaga.c.dogs.faults;

import com.artemis.Component;

/**
 * Per-dog state of this fault; it starts inactive because booleans default to false.
 */
public class DropSpeedFault extends Component {
	/** Whether the fault effect is currently applied. */
	public boolean active;
}
