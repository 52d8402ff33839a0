/*
 * Turns a list of SceneEntry records into track entities, each shifted along x by centerPos,
 * mirrored when flip is set, and carrying its entry as a component. It also tracks the left and
 * right x extents of each layer. Each layer's range, shifted by centerPos, is then appended to the
 * blankOnlyRanges of the terrain layer entity tagged "Layer1" to "Layer5".
 */
package com.df.dogsledsaga.factories;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.scenery.SceneEntry;
import com.df.dogsledsaga.c.scenery.TerrainLayer;
import com.df.dogsledsaga.utils.FloatPair;

public class SceneFactory {

	public static Array<Entity> createScene(World world, Array<SceneEntry> entries, float centerPos) {
		IntArray leftPos = new IntArray(5);
		IntArray rightPos = new IntArray(5);
		// Setting size to 5 makes indices 0 to 4 usable, one per layer ordinal, each starting at
		// 0.
		leftPos.size = 5;
		rightPos.size = 5;

		Array<Entity> entities = new Array<Entity>(entries.size);

		for (SceneEntry entry : entries) {
			Entity e = TrackEntityFactory.createTrackEntity(world, entry.spriteName, (entry.x + centerPos), entry.y, entry.layer.number(),
					entry.z);

			if (entry.flip) {
				e.getComponent(Display.class).displayable.setScale(-1, 1);
			}
			
			e.addComponent(entry);
			entities.add(e);

			leftPos.set(entry.layer.ordinal(), (int) Math.min(entry.x, leftPos.get(entry.layer.ordinal())));
			// The right edge is the entry's x plus its width w.
			rightPos.set(entry.layer.ordinal(), (int) Math.max(entry.x + entry.w, rightPos.get(entry.layer.ordinal())));
		}

		TagManager tagManager = world.getManager(TagManager.class);
		for (int i = 0; i < 5; i++) {
			// Index i maps to tag "Layer" + (i + 1), so ordinal 0 updates "Layer1".
			tagManager.getEntity("Layer" + (i + 1)).getComponent(TerrainLayer.class).blankOnlyRanges
					.add(new FloatPair(leftPos.get(i) + centerPos, rightPos.get(i) + centerPos));
		}

		return entities;
	}

}
