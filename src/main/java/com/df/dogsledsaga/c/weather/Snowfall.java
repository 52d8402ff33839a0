/*
 * Fills the component at creation with a random number of flakes, up to FLAKE_COUNT, each with a
 * random x, y and terrain layer.
 */
package com.df.dogsledsaga.c.weather;

import com.artemis.Component;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.enums.TerrainLayerList;
import com.df.dogsledsaga.utils.Rand;

public class Snowfall extends Component {
	public static final int FLAKE_COUNT = 600;
	
	public Array<Flake> flakes;
	
	public Snowfall() {
		int count = Rand.intRange(100,FLAKE_COUNT);
		flakes = new Array<Flake>(count);
		for (int i=0; i<count; i++) {
			float x = Rand.intRange(-213,639);
			float y = Rand.intRange(-120,360);
			// The layer comes from valueOf on a built name, so a drawn number without a matching
			// constant throws.
			TerrainLayerList z = TerrainLayerList.valueOf("L"+Rand.intRange(1,4));
			flakes.add(new Flake(x,y,z));
		}
	}
	
	public static class Flake {
		public float x, y;
		public TerrainLayerList layer;
		public Flake(float x, float y, TerrainLayerList layer) {
			this.x = x;
			this.y = y;
			this.layer = layer;
		}
	}
	
}
