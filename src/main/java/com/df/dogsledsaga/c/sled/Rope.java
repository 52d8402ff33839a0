package com.df.dogsledsaga.c.sled;

import com.artemis.Component;
import com.artemis.Entity;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.display.NestedSprite;

public class Rope extends Component {
	public RopeAnchor from, to;
	public int segmentCount;
	public float length, slackPercent, snagTime;
	/** segmentCount + 1 points from the from anchor to the to anchor, with their previous positions for the Verlet step. */
	public Array<Vector2> vertices, vecticesPrev;
	/** Null while untangled. */
	public Vector2 tanglePoint;
	/** The dog at the from end; null for the rope tied to the sled. */
	public Entity parentDogEntity;
	public NestedSprite nestedSprite;

	/**
	 * Lays the points out evenly on the straight line between the anchors. segmentCount must be at
	 * least 1, because 0 makes t 0/0 and every point NaN.
	 */
	public Rope(RopeAnchor from, RopeAnchor to, int segmentCount, float length) {
		this.from = from;
		this.to = to;
		this.segmentCount = segmentCount;
		this.length = length;
		vertices = new Array<>(segmentCount + 1);
		vecticesPrev = new Array<>(segmentCount + 1);
		for (int i = 0; i <= segmentCount; i++) {
			float t = (float) i / segmentCount;
			vertices.add(new Vector2(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t));
			// This is a copy of the point, so the first Verlet step starts at rest.
			vecticesPrev.add(new Vector2(vertices.peek()));
		}
	}
}
