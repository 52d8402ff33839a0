/*
 * Creates the food bag UI entity with the given capacity, shows its full sprite on the UI_C layer
 * and registers it under the "FoodBag" tag.
 */
package com.df.dogsledsaga.factories;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.TagManager;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.food.FoodBag;
import com.df.dogsledsaga.enums.ZList;

public class FoodBagFactory {

	public static Entity createFoodBag(World world, int capacity){
		Entity e = world.createEntity();
		// FoodBag
		FoodBag foodBag = new FoodBag(capacity);
			e.addComponent(foodBag);
		// display
		Display display = new Display(foodBag.fullNS);
			display.z = ZList.UI_C;
			e.addComponent(display);
		// position
		e.createComponent(Position.class).set((int)(213f - (foodBag.fullNS.getWidth() / 2f)), 6f);
		// register tag (so other parties can access the entity)
		world.getManager(TagManager.class).register("FoodBag", e);
		e.addToWorld();
		return e;
	}
	
}
