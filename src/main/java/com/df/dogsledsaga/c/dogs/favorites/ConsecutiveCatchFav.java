package com.df.dogsledsaga.c.dogs.favorites;

import com.artemis.Component;
import com.artemis.World;
import com.df.dogsledsaga.c.display.Position;

/**
 * Has no fields; the caller decides when a catch continues a run.
 */
public class ConsecutiveCatchFav extends Component {
	/** Called for each catch after the first in a row; four of them make one full level. */
	public static void checkTrigger(World world, FavoriteThing favoriteThing, ConsecutiveCatchFav fav, Position dogPosition) {
		FavoriteThing.trigger(world, favoriteThing, 0.25f, dogPosition);
	}
}
