/*
 * Component for one scenery balloon. The constructor picks a random balloon sprite for its layer,
 * hangs a gray string quad below it and rolls a vertical speed. String length and speed both scale
 * with the layer's parallax ratio.
 */
package com.df.dogsledsaga.c.scenery;

import com.artemis.Component;
import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.TerrainLayerList;
import com.df.dogsledsaga.utils.Rand;

public class Balloon extends Component {
    public int layer;
    public float vY;
    public NestedSprite display;
    public Balloon(int layer) {
        this.layer=layer;
        display=new NestedSprite();
        Sprite balloonSprite=TextureAtlasManager.createSprite("layer"+layer+"-balloon-"+Rand.intRange(3));
        display.addSprite(balloonSprite);
        // The base string length of 36 is scaled by the layer ratio, so a ratio of 0.5 gives a
        // string 18 long.
        float totalLength=36* TerrainLayerList.getParallaxRationByNum(layer);
        int segCount=5;
        int segLength= (int) (totalLength/segCount);
        Quad stringQuad=new Quad(1,totalLength, Color.GRAY);
        // The string's x is the balloon's horizontal middle, and its y is minus its own height,
        // which puts it right under the balloon's origin.
        display.addSprite(stringQuad,balloonSprite.getWidth()/2,-stringQuad.getHeight());
        vY=Rand.range(.15f, .75f)* TerrainLayerList.getParallaxRationByNum(layer);
    }
}
