/*
 * Artemis data component for a dog fault; extraReadyTime starts at 0.
 */
package com.df.dogsledsaga.c.dogs.faults;

import com.artemis.Component;

public class MissCatchFault extends Component {
	public float extraReadyTime;
}
