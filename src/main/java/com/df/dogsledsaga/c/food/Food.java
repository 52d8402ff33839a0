package com.df.dogsledsaga.c.food;

import com.artemis.Component;
import com.artemis.Entity;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.display.AnimatedSprite;

public class Food extends Component {
	public AnimatedSprite animatedSprite;
	/**
	 * All motion values start at 0.
	 */
	public float xDest, height, vX, vY, dVY, timeAlive;
	/** -1 when no spin sound plays. */
	public long spinSoundID = -1;
	public int famePoints;
	/**
	 * Created with each food, so it starts empty rather than null.
	 */
	public Array<Entity> dogsAlerted = new Array<>();
	/** Index in the "Dogs" group of the dog that bopped it; -1 for none. */
	public int dogIgnored = -1;
	public boolean headBopped, pastTree, treeBounced;
}
