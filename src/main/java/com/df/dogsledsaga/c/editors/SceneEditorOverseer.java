package com.df.dogsledsaga.c.editors;

import com.artemis.Component;
import com.artemis.Entity;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.TerrainLayerList;
import com.df.dogsledsaga.enums.ZList;

/**
 * Scene editor state. Entries are kept in one bucket per terrain layer (by ordinal); the target is
 * entry targetIdx of the current layer's bucket.
 */
public class SceneEditorOverseer extends Component {
	public Action action = Action.NONE;
	public TerrainLayerList currentLayer = TerrainLayerList.L1, updateToLayer = TerrainLayerList.L1;
	/**
	 * This sets capacity only; the constructor adds one empty bucket per layer, so a get by
	 * ordinal stays in range.
	 */
	public Array<Array<Entity>> entriesBuckets = new Array<>(TerrainLayerList.values().length);
	public int targetIdx, spriteIdx, totalEntries;
	public boolean newTarget, targetDirty, reloaded;
	public float moveX, moveY;
	public ZOfLayer zOfLayer = ZOfLayer.C;
	/**
	 * Refers to the atlas manager's list, not a copy, so names added there appear here.
	 */
	public Array<String> spriteNames = TextureAtlasManager.names;
	public Entity markerEntity, guidesEntity;

	public SceneEditorOverseer() {
		for (int i = 0; i < TerrainLayerList.values().length; i++) entriesBuckets.add(new Array<Entity>());
	}

	public Entity getTarget() {
		// Throws if the current layer's bucket is empty or targetIdx is past its end.
		return entriesBuckets.get(currentLayer.ordinal()).get(targetIdx);
	}

	public String getSpriteName() {
		// spriteIdx must stay within spriteNames.
		return spriteNames.get(spriteIdx);
	}

	/** For example layer L3 with zOfLayer F gives LAYER3_F. */
	public ZList getZList() {
		// valueOf throws IllegalArgumentException when ZList has no such name, so every layer
		// needs F, C and B constants.
		return ZList.valueOf("LAYER" + currentLayer.number() + "_" + zOfLayer);
	}

	public enum Action {
		NONE, MOVE_ENTITY, ZOFLAYER_CHANGE, SPRITE_CHANGE, LAYER_CHANGE, TARGET_CHANGE
	}

	/** Front, centre and back within a terrain layer, the suffixes of the LAYERn_ ZList names. */
	public enum ZOfLayer {
		F, C, B
	}
}
