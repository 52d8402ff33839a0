/*
 * Holds a terrain layer's shrub sprites and the cluster and gap limits used to scatter them, with
 * a progress position marking where the next cluster goes. The constructor starts that position
 * just left of the screen, loads the layer's shrubs without their night-light overlays, and reads
 * each shrub's vertical anchor from its name.
 */
package com.df.dogsledsaga.c.scenery;

import com.artemis.Component;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.WorldPosUtils;

public class Shrubbery extends Component{
	public TerrainLayer layer;
	public float posProgress;
	public Array<Shrub> shrubArray;
	
	public int maxClusterCount, maxYOffset, minShrubGap, maxShrubGap;
	public float minClusterGap, maxClusterGap;
	public boolean nite, xmas;

	public Shrubbery(TerrainLayer pl, int maxClusterCount, int maxYOff, float minClusterGap, float maxClusterGap, int minShrubGap, int maxShrubGap) {
		layer = pl;
		this.maxClusterCount = maxClusterCount;
		maxYOffset = maxYOff;
		this.minClusterGap = minClusterGap;
		this.maxClusterGap = maxClusterGap;
		this.minShrubGap = minShrubGap;
		this.maxShrubGap = maxShrubGap;
		// Start at the world x seen at screen x -213 for this layer's parallax, then move it on by
		// a random cluster gap.
		posProgress = WorldPosUtils.screenToWorldX(-213f, 0, pl.layerList.getParallaxRatio());
		posProgress += Rand.range(minClusterGap, maxClusterGap);

		Array<String> shrubNamesWLites = TextureAtlasManager.getNames("terrain" + pl.number + "-shrub");
		Array<String> shrubNames = new Array<String>(shrubNamesWLites.size);
		// Names containing nitelite are light overlays, not shrubs, so they are dropped.
		for(String shrubName : shrubNamesWLites){
			if(!shrubName.contains("nitelite")){
				shrubNames.add(shrubName);
			}
		}
		shrubArray = new Array<Shrub>(shrubNames.size);
		for(int i = 0; i < shrubNames.size; i++){
			String shrubName = shrubNames.get(i);
			Sprite sp = TextureAtlasManager.createSprite(shrubName);
			// the anchor Y value is the number after the last dash of the name
			shrubName = shrubName.substring(shrubName.indexOf("shrub"), shrubName.length());
			int yval = Integer.parseInt(shrubName.substring(shrubName.lastIndexOf("-")+1, shrubName.length()));
			shrubArray.add(new Shrub(shrubNames.get(i), sp, yval));
		}
	}
	
	public static class Shrub{
		public String name;
		public Sprite sprite;
		public int anchorY;
		public Shrub(String name, Sprite sprite, int anchorY){
			this.name = name;
			this.sprite = sprite;
			this.anchorY = anchorY;
		}
	}
}
