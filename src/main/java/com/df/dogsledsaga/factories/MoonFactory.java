/*
 * Creates the moon as a sky entity with a random sprite variant and a random screen position. Its
 * sprite is forced onto the light-source lighting layer, and the position is chosen from the
 * sprite's size so the whole moon stays within the bounds below.
 */
package com.df.dogsledsaga.factories;

import com.artemis.Entity;
import com.artemis.World;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.LightingScheme;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.TerrainLayerList;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.utils.Rand;

public class MoonFactory {
	public static Entity createMoon(World world) {
		// The random type selects which "moon" frame the sprite uses.
		final int type = Rand.intRange(0, 7);
		
		final Entity e = world.createEntity();
		
		final Display display = e.createComponent(Display.class);
		display.z = ZList.SKY_B;
		final Sprite sprite = TextureAtlasManager.createSprite("moon", type);
		sprite.setForcedLightLayer(LightingScheme.LightingLayers.LIGHTSOURCE);
		display.displayable = sprite;
		
		final Position position = e.createComponent(Position.class);
		// x runs from 2 up to 424 minus the sprite width, keeping the right edge at or before 424.
		position.x = Rand.intRange(2, (int) (424f - display.displayable.getWidth()));
		// y starts 12 above the top of layer L6 and ends at 238 minus the sprite height.
		position.y = Rand.intRange(TerrainLayerList.L6.getTop() + 12, (int) (238f - display.displayable.getHeight()));
		
		e.addToWorld();
		
		return e;
	}
}
