/*
 * Component holding a layer's forest state and the tree pieces used to draw it. The constructor
 * sets a start position just left of the screen, rolls the first segment width, and rolls whether
 * the forest starts on. It then loads every foliage and trunk sprite whose atlas name matches this
 * layer and reads anchor points from the names.
 */
package com.df.dogsledsaga.c.scenery;

import com.artemis.Component;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.WorldPosUtils;

public class Forestation extends Component {
    public TerrainLayer layer;
    public float gapRatio, minSegW, maxSegW, posProgress, remainingSegmentWidth;
    public float minTreeGap, maxTreeGap;
    public boolean forestOn;
    public Array<Foliage> foliageArray;
    public Array<Trunk> trunkArray;

    public Forestation(TerrainLayer layer, float gapRatio, float minSegW, float maxSegW, float minTreeGap, float maxTreeGap) {
        this.layer=layer;
        this.posProgress= WorldPosUtils.screenToWorldX(-213,0,layer.layerList.getParallaxRatio());
        this.minSegW=minSegW;
        this.maxSegW=maxSegW;
        this.minTreeGap=minTreeGap;
        this.maxTreeGap=maxTreeGap;
        this.gapRatio=gapRatio;
        this.remainingSegmentWidth= Rand.range(minSegW,maxSegW);
        // forestOn starts from a Rand.chance() roll, so a layer may begin with or without trees.
        forestOn= Rand.chance();

        //Process textures
        Array<String> foliageNames=TextureAtlasManager.getNames("terrain"+layer.number+"-forestation-foliage");
        foliageArray=new Array<Foliage>(foliageNames.size);
        for (String name : foliageNames) {
            Sprite sprite=TextureAtlasManager.createSprite(name);
            // Skips "foliage" and the two characters after it, then splits the rest at its first
            // hyphen. A remainder of 12-5 gives anchorX 12 and anchorY 5. A name that does not fit
            // this pattern throws on parse.
            name=name.substring(name.indexOf("foliage")+9,name.length());
            int anchorX=Integer.parseInt(name.substring(0,name.indexOf("-")));
            int anchorY=Integer.parseInt(name.substring(name.indexOf("-")+1,name.length()));
            foliageArray.add(new Foliage(sprite,anchorX,anchorY));
        }
        Array<String> trunkNames=TextureAtlasManager.getNames("terrain"+layer.number+"-forestation-trunk");
        trunkArray=new Array<Trunk>(trunkNames.size);
        for (String name : trunkNames) {
            Sprite sprite=TextureAtlasManager.createSprite(name);
            // Trunk names carry only anchorY, after the last hyphen, so a name ending in -14 gives
            // 14.
            int anchorY=Integer.parseInt(name.substring(name.lastIndexOf("-")+1,name.length()));
            trunkArray.add(new Trunk(sprite,anchorY));
        }
    }

    public static class Foliage {
        public Sprite sprite;
        public int anchorX, anchorY;

        public Foliage(Sprite sprite, int anchorX, int anchorY) {
            this.sprite=sprite;
            this.anchorX=anchorX;
            this.anchorY=anchorY;
        }
    }
    public static class Trunk {
        public Sprite sprite;
        public int anchorX, anchorY;

        public Trunk(Sprite sprite, int anchorY) {
            this.sprite=sprite;
            // Trunks are anchored at their horizontal middle, half the width rounded, so a width
            // of 7 gives 4.
            this.anchorX= Math.round(sprite.getWidth()/2);
            this.anchorY=anchorY;
        }
    }
}
