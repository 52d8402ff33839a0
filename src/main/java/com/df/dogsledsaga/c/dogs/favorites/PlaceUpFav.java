package com.df.dogsledsaga.c.dogs.favorites;

import com.artemis.Component;
import com.artemis.World;
import com.df.dogsledsaga.c.display.Position;

public class PlaceUpFav extends Component {
	/** Best place reached this race; starts above any place so the first place-up counts. */
	public int bestPlace = Integer.MAX_VALUE;

	/** RacerSystem calls this when the team reaches a new best place; two of them make a full level. */
	public static void checkTrigger(World world, FavoriteThing favoriteThing, Position dogPosition) {
		// Always half a level; bestPlace is neither read nor updated here, so the caller must keep
		// it.
		FavoriteThing.trigger(world, favoriteThing, 0.5f, dogPosition);
	}
}
