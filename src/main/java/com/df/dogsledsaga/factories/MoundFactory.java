/*
 * Creates the mound strip for one terrain layer. The world position starts at the world x that
 * screen x -213 maps to at camera x 0 under the layer's parallax, and the Mounds component starts
 * its progress from that same x. The Display draws the Mounds' nested sprite, and the depth and
 * lighting layer are picked by name from the layer number.
 */
package com.df.dogsledsaga.factories;

import com.artemis.Entity;
import com.artemis.World;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Lighting;
import com.df.dogsledsaga.c.display.LightingScheme;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.scenery.Mounds;
import com.df.dogsledsaga.c.scenery.TerrainLayer;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.utils.WorldPosUtils;

public class MoundFactory {
	public static Entity createMounds(final World world, final TerrainLayer layer, final int maxYOffset, final int minOverlap, final int maxOverlap) {
		final Entity e = world.createEntity();
		
		final WorldPos worldPos = new WorldPos(WorldPosUtils.screenToWorldX(-213, 0, layer.layerList.getParallaxRatio()), 0, layer.layerList);
		e.addComponent(worldPos);
		e.createComponent(Position.class);
		
		final Mounds mounds = new Mounds(layer, maxYOffset, minOverlap, maxOverlap);
		mounds.posProgress = worldPos.x;
		e.addComponent(mounds);
		
		final Display display = new Display(mounds.ns);
		// For layer 3 this looks up ZList.LAYER3_B; valueOf throws IllegalArgumentException if no
		// constant has that name.
		display.z = ZList.valueOf("LAYER" + layer.number + "_B");
		e.addComponent(display);
		// Same name lookup for the lighting layer, e.g. LAYER3, with the same exception if it is
		// absent.
		final LightingScheme.LightingLayers lightingLayer = LightingScheme.LightingLayers.valueOf("LAYER" + layer.number);
		e.addComponent(new Lighting(lightingLayer));
		
		e.addToWorld();
		
		return e;
	}
}
