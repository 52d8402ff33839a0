package com.df.dogsledsaga.c.dogs.favorites;

import com.artemis.Component;
import com.artemis.World;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.factories.ui.FavPopupFactory;

/** Happiness levels the dog's favourite earned this race; 0.5 or more counts after the race. */
public class FavoriteThing extends Component {
	public float happinessLevelDelta;

	/** Shared by every favourite's checkTrigger when it fires. */
	static void trigger(World world, FavoriteThing favoriteThing, float delta, Position dogPosition) {
		// Adds up with no cap here, so several triggers can go past one level.
		favoriteThing.happinessLevelDelta += delta;
		// Every trigger shows a popup, however small its delta.
		FavPopupFactory.createFavPopup(world, dogPosition);
	}
}
