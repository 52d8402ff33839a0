/*
 * Pooled component holding one animated sprite with pause and delete-when-done flags; reset clears
 * all three before the pool hands it out again.
 */
package com.df.dogsledsaga.c.display;

import com.artemis.PooledComponent;
import com.df.dogsledsaga.display.AnimatedSprite;

public class Animation extends PooledComponent {

	public AnimatedSprite animatedSprite;
	public boolean pause;
	public boolean deleteWhenDone;

	@Override
	protected void reset() {
		animatedSprite = null;
		pause = false;
		deleteWhenDone = false;
	}

}
