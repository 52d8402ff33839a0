package com.df.dogsledsaga.c.dogs;

import com.artemis.Component;
import com.badlogic.gdx.utils.Array;

/** Flakes moved by Verlet steps; flake i drives sprite i of the entity's NestedSprite. */
public class SnowSpray extends Component {
	public Array<Flake> flakes;
	public boolean autoDelete = true;

	public SnowSpray(int particleCount) {
		// The count only reserves room; the array starts empty and flakes must be added.
		flakes = new Array<Flake>(particleCount);
	}

	public static class Flake {
		public float x, y, prevX, prevY;
		/**
		 * Negative, so each step pulls the flake toward lower y.
		 */
		public float grav = -0.2f;

		public Flake() {}

		/** prevX and prevY stay 0, so the first step moves by (x, y). */
		public Flake(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}
}
