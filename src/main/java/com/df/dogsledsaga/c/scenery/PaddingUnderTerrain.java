/*
 * Component for a full-width opaque strip coloured by its terrain layer.
 */
package com.df.dogsledsaga.c.scenery;

import com.artemis.Component;
import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.GameRes;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.enums.TerrainLayerList;

public class PaddingUnderTerrain extends Component{
	public Quad quad;
	public Color lightColor = new Color(Color.GRAY);
	public TerrainLayerList layer;
	public PaddingUnderTerrain(TerrainLayerList layer){
		super();
		this.layer = layer;
		// Height is half the screen height beyond 240, minus 16, with a floor of 1: a height of
		// 300 gives 14, while 240 gives 1.
		quad = new Quad(GameRes.currentWidth, Math.max((GameRes.currentHeight - 240f) / 2f - 16f, 1f), layer.getPaddingColor());
		quad.setOpaqueRender(true);
	}
}
