package com.df.dogsledsaga.c.track.trackEntities;

import com.artemis.Component;
import com.badlogic.gdx.utils.FloatArray;

public class Jump extends Component {
	/** Positions still to come; the jump moves to the next one once passed. */
	public FloatArray positions;
	/** Dogs lower than this crash into the jump. */
	public float topEdge;
	/**
	 * Same default as Tree's warningDist.
	 */
	public float warningDist = 800f;
	public int dogsPassed;
	public boolean passedTeam, closeCall;
}
