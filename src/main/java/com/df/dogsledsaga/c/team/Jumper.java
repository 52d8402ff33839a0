package com.df.dogsledsaga.c.team;

import com.artemis.Component;

public class Jumper extends Component {
	/** Order along the team from the front dog (0) back to the musher. */
	public int index;
	public float height, jumpV, framesLeft, distUntilJump, startX, startY, crashOffset, crashV, timeUntilCrash;
	public boolean queueJump, queueCrash, blockJump;

	/**
	 * Only the index is set; every jump and crash field starts at zero or false.
	 */
	public Jumper(int index) {
		this.index = index;
	}
}
