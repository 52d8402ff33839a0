package com.df.dogsledsaga.c.dogs.favorites;

import com.artemis.Component;
import com.artemis.World;
import com.df.dogsledsaga.c.display.Position;

public class VictoryFav extends Component {
	/** RacerSystem calls this when the team finishes first. */
	public static void checkTrigger(World world, FavoriteThing favoriteThing, Position dogPosition) {
		// One full level, the same as a match on the favourite weather.
		FavoriteThing.trigger(world, favoriteThing, 1f, dogPosition);
	}
}
