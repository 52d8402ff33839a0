package com.df.dogsledsaga.c.dogs.favorites;

import com.artemis.Component;
import com.artemis.World;
import com.df.dogsledsaga.c.display.Position;

public class FameFav extends Component {
	/** Fame gains adding up to this much make one full happiness level. */
	public static final float FAME_PER_LEVEL = 10f;

	public static void checkTrigger(World world, float fameGranted, FavoriteThing favoriteThing, FameFav fameFav, Position dogPosition) {
		// Zero or negative grants trigger nothing; a grant of 5 fame adds half a level.
		if (fameGranted > 0) FavoriteThing.trigger(world, favoriteThing, fameGranted / FAME_PER_LEVEL, dogPosition);
	}
}
