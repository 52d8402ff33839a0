/*
 * Creates a "fav-icon" sprite entity with a FavPopup component that tracks a dog's Position
 * through ParentPosition, offset 48 right and 22 up. The entity gets its own Position component,
 * alongside the ParentPosition that links it to the dog.
 */
package com.df.dogsledsaga.factories.ui;

import com.artemis.Entity;
import com.artemis.World;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.ParentPosition;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.ui.FavPopup;
import com.df.dogsledsaga.display.TextureAtlasManager;

public class FavPopupFactory {

    public static Entity createFavPopup(World world, Position dogPosition) {
        final Entity e = world.createEntity();
        final ParentPosition parentPosition = new ParentPosition(dogPosition);
        parentPosition.xOffset = 48;
        parentPosition.yOffset = 22;
        e.addComponent(parentPosition);
        e.createComponent(Position.class);
        final Display display = new Display(TextureAtlasManager.createSprite("fav-icon"));
        e.addComponent(display);
        e.addComponent(new FavPopup());
        e.addToWorld();
        return e;
    }

}
