/*
 * Artemis data component for a dog fault; activated starts false.
 */
package com.df.dogsledsaga.c.dogs.faults;

import com.artemis.Component;

public class TooProudFault extends Component {
	public boolean activated;
}
