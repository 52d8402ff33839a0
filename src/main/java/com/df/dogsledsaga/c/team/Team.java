package com.df.dogsledsaga.c.team;

import com.artemis.Component;

public class Team extends Component {
	public int size;
	public float speed, desiredSpeed, raceProg, endDest, frictionRatio, tangleChanceRatio;
	/** Base acceleration per 60 Hz frame during the race; friction scales it. */
	public float accel = 0.02f, accelCoefficient = 1f;
	public boolean raceStarted, raceActive, raceEnding, raceEndDecelStarted, approachingJump;
	public boolean canJump = true;
	public int jumpPresses;

	/**
	 * Only the size is set; speeds and progress start at zero and canJump starts true.
	 */
	public Team(int size) {
		this.size = size;
	}
}
