/*
 * Plain data for one placed scenery sprite: position, width, depth, terrain layer, atlas name and
 * mirroring, all public and set by callers.
 */
package com.df.dogsledsaga.c.scenery;

import com.artemis.Component;
import com.df.dogsledsaga.enums.TerrainLayerList;
import com.df.dogsledsaga.enums.ZList;

public class SceneEntry extends Component{
	public float x,y,w;
	public ZList z;
	public TerrainLayerList layer;
	public String spriteName;
	public boolean flip;
	
	public SceneEntry(String spriteName) {
		super();
		this.spriteName = spriteName;
	}
	
	public SceneEntry(){
	}
}
