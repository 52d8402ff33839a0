/*
 * Sets the overseer's selection fields directly and checks that its getters combine them: layer
 * bucket and target index give the entity, layer and front or back give the Z list, and sprite
 * index gives the name.
 */
package com.df.dogsledsaga.c.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.enums.TerrainLayerList;
import com.df.dogsledsaga.enums.ZList;
import org.junit.Test;

public class SceneEditorOverseerTest {

	@Test
	public void lookupsFollowLayerIndexAndZ() {
		World world = new World();
		world.initialize();
		SceneEditorOverseer seo = new SceneEditorOverseer();
		Entity a = world.createEntity(), b = world.createEntity();
		// Buckets are indexed by layer ordinal, so L3's bucket with index 1 gives b.
		seo.entriesBuckets.get(TerrainLayerList.L3.ordinal()).addAll(a, b);
		seo.currentLayer = TerrainLayerList.L3;
		seo.targetIdx = 1;
		assertSame(b, seo.getTarget());

		seo.zOfLayer = SceneEditorOverseer.ZOfLayer.F;
		assertEquals(ZList.LAYER3_F, seo.getZList());
		seo.currentLayer = TerrainLayerList.L5;
		seo.zOfLayer = SceneEditorOverseer.ZOfLayer.B;
		assertEquals(ZList.LAYER5_B, seo.getZList());

		seo.spriteNames = new Array<>(new String[]{"tree", "rock"});
		seo.spriteIdx = 1;
		assertEquals("rock", seo.getSpriteName());
	}
}
