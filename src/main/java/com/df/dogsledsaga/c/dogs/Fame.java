/*
 * Component keeping fame at race start and raw fame gained this race.
 */
package com.df.dogsledsaga.c.dogs;

import com.artemis.Component;

public class Fame extends Component {

	public int rawFameThisRace;
	public float fameAtRaceStart;	
	
	public Fame(float f) {
		this.fameAtRaceStart = f;
	}

}
