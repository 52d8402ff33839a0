package com.df.dogsledsaga.c.dogs;

import com.artemis.Component;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

/** Recent rope snags of a dog; enough live snags at once can tangle it. */
public class Tangle extends Component {
	/**
	 * Seconds a snag counts toward a tangle. A dog snags at most once a stride (about a second), and
	 * TangleSystem keeps up to seven live snags, its tangle odds rising with each one past two.
	 */
	public static final float SNAG_LIFESPAN = 8f;

	/**
	 * Static, so every Tangle draws its snag events from one shared pool.
	 */
	public static final Pool<SnagEvent> snagEventPool = new Pool<SnagEvent>() {
		@Override
		protected SnagEvent newObject() {
			return new SnagEvent();
		}
	};

	public Array<SnagEvent> snagEvents = new Array<SnagEvent>();
	public int lastFrameChecked;

	public static class SnagEvent implements Pool.Poolable {
		public float lifespan = SNAG_LIFESPAN;

		@Override
		public void reset() {
			// Restores the full lifespan so a reused event counts as a fresh snag.
			lifespan = SNAG_LIFESPAN;
		}
	}
}
