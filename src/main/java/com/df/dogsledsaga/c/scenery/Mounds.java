/*
 * Holds the mound sprites available to one terrain layer, along with placement limits and a
 * progress position for laying mounds out. The constructor loads every atlas name under the
 * layer's mound prefix and offers each one both as drawn and mirrored.
 */
package com.df.dogsledsaga.c.scenery;

import com.artemis.Component;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;

public class Mounds extends Component{
	public TerrainLayer layer;
	public float posProgress;
	public Array<Mound> options;
	public NestedSprite ns;
	
	public int maxYOffset, minOverlap, maxOverlap;

	public Mounds(TerrainLayer pl, int maxYOff, int minOverlap, int maxOverlap) {
		layer = pl;
		maxYOffset = maxYOff;
		this.minOverlap = minOverlap;
		this.maxOverlap = maxOverlap;
		ns = new NestedSprite();
		options = new Array<Mound>();
		Array<String> moundNames = TextureAtlasManager.getNames("terrain" + pl.number + "-mound");
		// Each name yields two consecutive options, so ids match array positions: names a and b
		// give 0 a, 1 a mirrored, 2 b, 3 b mirrored.
		for(String moundName : moundNames){
			options.add(new Mound(options.size, moundName, false, TextureAtlasManager.createSprite(moundName)));
			Sprite fSpr = TextureAtlasManager.createSprite(moundName);
			fSpr.setScale(-1, 1);
			options.add(new Mound(options.size, moundName, true, fSpr));
		}
	}
	
	public static class Mound{
		public int id;
		public String name;
		public boolean flipped;
		public Sprite sprite;
		public Mound(int id, String name, boolean flipped, Sprite sprite){
			this.id = id;
			this.name = name;
			this.flipped = flipped;
			this.sprite = sprite;
		}
	}
}
