/*
 * Holds an entity's world x, y and terrain layer; new instances start with screen-position syncing
 * turned on.
 */
package com.df.dogsledsaga.c.worldpos;

import com.artemis.Component;
import com.df.dogsledsaga.enums.TerrainLayerList;

public class WorldPos extends Component {
    public boolean syncToScreenPosition;

    public float x, y;
    public TerrainLayerList terrainLayer;

    public WorldPos(float x, float y, TerrainLayerList terrainLayer) {
        this.x = x;
        this.y = y;
        this.terrainLayer = terrainLayer;
        syncToScreenPosition = true;
    }

    /**
     * Changes only x and y; the layer and sync flag are left as they are.
     */
    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
