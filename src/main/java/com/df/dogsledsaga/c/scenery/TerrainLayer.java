/*
 * Describes one numbered terrain layer and how its scrolling ground tiles are chosen. The layer
 * number selects its enum entries and atlas prefixes. A TileSet supplies the next sprite for a
 * world position. StandardTileset records the world span of each unique tile in the layer's
 * blankOnlyRanges, so later unique tiles do not overlap it. MountainTileset returns mounds, with a
 * single mountain once a set position is passed.
 */
package com.df.dogsledsaga.c.scenery;

import com.artemis.Component;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.display.LightingScheme;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.TerrainLayerList;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.systems.TerrainTileSystem;
import com.df.dogsledsaga.utils.FloatPair;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.ShuffleBag;

public class TerrainLayer extends Component{
	
	public int number;
    public TerrainLayerList layerList;
    public ZList z;
    public TileSet tileSet;
    public float maxOverlap, baseOverlap;
    public NestedSprite nestedSprite;
    public int leftMostTileWidth;

    public int leftEdge, rightEdge;
    /**
     * World-coordinate spans already taken by unique tiles; StandardTileset appends one pair for
     * each unique tile it returns.
     */
    public Array<FloatPair> blankOnlyRanges;

    public TerrainLayer(int tlNumber) {
        number = tlNumber;
        // Both lookups are built from the number, so layer 3 needs L3 and LAYER3_C to exist;
        // valueOf throws IllegalArgumentException otherwise.
        layerList = TerrainLayerList.valueOf("L" + tlNumber);
        z = ZList.valueOf(ZList.class, "LAYER" + tlNumber + "_C");        

        blankOnlyRanges = new Array<FloatPair>();
        baseOverlap = 0;
        maxOverlap = 0;
        nestedSprite = new NestedSprite();
    }

    public static abstract class TileSet{
    	public abstract Sprite getNextTile(float worldPos, RaceTrack track);
    	
    	/**
    	 * A null track means no night, no xmas and no forced blanking in StandardTileset.
    	 */
    	public Sprite getNextTile(float worldPos){
    		return getNextTile(worldPos, null);
    	}
    }
    
    public static class StandardTileset extends TileSet{
    	public TerrainLayer layer;
    	public ShuffleBag uniqueChanceBag;
    	public Array<String> basicNames, uniqueNames;
    	public Array<Sprite> basicSprites;
    	public Array<Tile> uniqueSprites;
    	/**
    	 * Collision checks use this caller-supplied list, while accepted tiles are recorded in
    	 * layer.blankOnlyRanges; the two coincide only when the caller passes that same array.
    	 */
    	private Array<FloatPair> blankOnlyRanges;
    	
    	public StandardTileset(TerrainLayer layer, Array<FloatPair> blankOnlyRanges){
    		this.blankOnlyRanges = blankOnlyRanges;
    		this.layer = layer;
    		uniqueChanceBag = new ShuffleBag();
            // The bag holds 0 and 1, added with counts 23 and 1; only a grab of 1 tries a unique
            // tile.
            uniqueChanceBag.add(0, 23);
            uniqueChanceBag.add(1, 1);
    		basicNames = TextureAtlasManager.getNames("terrain" + layer.number + "-basic");
    		uniqueNames = TextureAtlasManager.getNames("terrain" + layer.number + "-unique");
    		
    		basicSprites = new Array<Sprite>();
    		for(int i = 0; i < basicNames.size; i++){
    			basicSprites.add(TextureAtlasManager.createSprite(basicNames.get(i)));
    		}
    		uniqueSprites = new Array<Tile>();
    		for(String uniqueName : uniqueNames){
    			if(!uniqueName.contains("nitelite")){
    				Tile t = new Tile(TextureAtlasManager.createSprite(uniqueName));
    				// Overlays are found by numbered suffixes counted up from 0 until the first
    				// missing index, so nitelite0, nitelite1 and nitelite3 load only the first
    				// two. Each overlay is forced onto the light-source layer.
    				if(TextureAtlasManager.names.contains(uniqueName + "-nitelite0", false)){
    					t.optionalLights = new Array<Sprite>();
    					int counter = 0;
    					while(TextureAtlasManager.names.contains(uniqueName + "-nitelite" + counter, false)){
    						Sprite s = TextureAtlasManager.createSprite(uniqueName + "-nitelite" + counter);
    						s.setForcedLightLayer(LightingScheme.LightingLayers.LIGHTSOURCE);
    						t.optionalLights.add(s);
    						++counter;
    					}
    				}
    				if(TextureAtlasManager.names.contains(uniqueName + "-nitelite-required0", false)){
    					t.requiredLights = new Array<Sprite>();
    					int counter = 0;
    					while(TextureAtlasManager.names.contains(uniqueName + "-nitelite-required" + counter, false)){
    						Sprite s = TextureAtlasManager.createSprite(uniqueName + "-nitelite-required" + counter);
    						s.setForcedLightLayer(LightingScheme.LightingLayers.LIGHTSOURCE);
    						t.requiredLights.add(s);
    						++counter;
    					}
    				}
    				if(TextureAtlasManager.names.contains(uniqueName + "-nitelite-xmas", false)){
    					t.xmasLights = TextureAtlasManager.createSprite(uniqueName + "-nitelite-xmas");
    					t.xmasLights.setForcedLightLayer(LightingScheme.LightingLayers.LIGHTSOURCE);
    				}
    				uniqueSprites.add(t);
    			}
    		}
    	}
    	
    	@Override
    	public Sprite getNextTile(float worldPos, RaceTrack track){
    		boolean nite = track != null && track.night;
    		boolean xmas = track != null && track.xmas;
    		// A track with blankAll set never gets a unique tile.
    		boolean unique = uniqueChanceBag.grab() == 1 && (track == null || !track.blankAll);
    		if((unique) && uniqueSprites.size > 0){
    			Tile toReturn = uniqueSprites.get(Rand.intRange(uniqueSprites.size - 1));
    			// Sprite width is in screen pixels, and dividing by the parallax ratio gives world
    			// units: a 64-wide tile at ratio 0.5 spans 128 from worldPos.
    			float tileWorldWidth = toReturn.sprite.getWidth() / layer.layerList.getParallaxRatio();
    			float rightPosition = worldPos + tileWorldWidth;
    			boolean blankOnlyCollision = TerrainTileSystem.checkBlankOnlyCollision(worldPos, rightPosition, blankOnlyRanges);
    			// A unique tile that overlaps a blank-only span is discarded, and the basic tile
    			// below is used instead.
    			if (!blankOnlyCollision) {
    				FloatPair fp = new FloatPair(worldPos, rightPosition);
    				this.layer.blankOnlyRanges.add(fp);
    				// At night a lit tile comes back as a new NestedSprite holding the base, every
    				// required light, each optional light that passes Rand.chance(), and, on xmas
    				// tracks, the xmas lights at a 0.75 chance.
    				if(nite && (toReturn.requiredLights != null || toReturn.optionalLights != null || (xmas && toReturn.xmasLights != null))){
    					NestedSprite ns = new NestedSprite();
    					ns.addSprite(toReturn.sprite);
    					if(toReturn.requiredLights != null)
        					for(Sprite s : toReturn.requiredLights)
        						ns.addSprite(s);
    					if(toReturn.optionalLights != null)
    						for(Sprite s : toReturn.optionalLights)
    							if(Rand.chance())
    								ns.addSprite(s);
    					if(xmas && toReturn.xmasLights != null && Rand.chance(0.75f))
    						ns.addSprite(toReturn.xmasLights);
    					return ns;
    				}
    				return toReturn.sprite;
    			}
    		} 
    		return basicSprites.get(Rand.intRange(basicSprites.size - 1));
    	}
    }
    
    /**
     * Light fields stay null when the atlas has no matching overlays, and getNextTile checks for
     * that before using them.
     */
    private static class Tile{
    	public Sprite sprite;
    	public Array<Sprite> optionalLights, requiredLights;
    	public Sprite xmasLights;
		private Tile(Sprite sprite) {
			super();
			this.sprite = sprite;
		}
    }
    
	public static class MountainTileset extends TileSet{
		public Array<String> moundNames, mountainNames;
		public Array<Sprite> moundSprites, mountainSprites;
		public float mountainPos;
		public boolean mountainPlaced;
		
		/**
		 * Atlas prefixes are fixed to terrain6, whichever layer owns this tileset.
		 */
		public MountainTileset(float mountainTPos){
			moundNames = TextureAtlasManager.getNames("terrain6-mound");
			mountainNames = TextureAtlasManager.getNames("terrain6-mountain");
    		moundSprites = new Array<Sprite>();
    		for(int i = 0; i < moundNames.size; i++)
    			moundSprites.add(TextureAtlasManager.createSprite(moundNames.get(i)));
    		mountainSprites = new Array<Sprite>();
    		for(int i = 0; i < mountainNames.size; i++)
    			mountainSprites.add(TextureAtlasManager.createSprite(mountainNames.get(i)));
    		mountainPos = mountainTPos;
		}

		@Override
		public Sprite getNextTile(float worldPos, RaceTrack track) {
			// Only the first position strictly past mountainPos gets a mountain; mountainPlaced is
			// never cleared, so each instance places at most one.
			if(worldPos > mountainPos && !mountainPlaced){
				mountainPlaced = true;
				return mountainSprites.get(Rand.intRange(mountainSprites.size - 1));
			}
			return moundSprites.get(Rand.intRange(moundSprites.size - 1));
		}
		
	}
    
}
