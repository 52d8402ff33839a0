/*
 * Component holding one Color per lighting layer plus clouds, sky, light source and a name, looked
 * up by LightingLayers through getByIndex. The no-argument constructor gives each layer its own
 * grey Color, while the colour constructors keep the caller's Color objects by reference. set
 * copies another scheme's colours into the objects this scheme already holds, so references
 * earlier returned by getByIndex show the new values.
 */
package com.df.dogsledsaga.c.display;

import com.artemis.Component;
import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.enums.CommonColor;

public class LightingScheme extends Component {
	public enum LightingLayers {
		NONE, LAYER1, LAYER2, LAYER2_UNTOUCHED, LAYER3, LAYER4, LAYER5, LAYER6, CLOUDS, LIGHTSOURCE, SKY;
	}
	
	
	public LightingScheme() {
		layer1 = new Color(Color.GRAY);
		layer2 = new Color(Color.GRAY);
		layer3 = new Color(Color.GRAY);
		layer4 = new Color(Color.GRAY);
		layer5 = new Color(Color.GRAY);
		layer6 = new Color(Color.GRAY);
		clouds = new Color(Color.GRAY);
		sky = CommonColor.MENU_BG.create();
		layer2Untouched = new Color(layer2);
	}
	
	public LightingScheme(Color layer1, Color layer2, Color layer3,
			Color layer4, Color layer5, Color layer6, Color clouds, Color sky, String name) {
		this(layer1, layer2, layer3, layer4, layer5, layer6, clouds, sky);
		this.name = name;
	}
	
	/**
	 * Leaves name null; only the nine-argument constructor sets it.
	 */
	public LightingScheme(Color layer1, Color layer2, Color layer3,
			          Color layer4, Color layer5, Color layer6, 
			          Color clouds, Color sky) {
		this.layer1 = layer1;
		this.layer2 = layer2;
		this.layer3 = layer3;
		this.layer4 = layer4;
		this.layer5 = layer5;
		this.layer6 = layer6;
		this.clouds = clouds;
		this.sky = sky;
		// Taken as a copy of layer2 at construction, so later edits to layer2 leave it unchanged.
		this.layer2Untouched = new Color(layer2);
	}
	
	public Color getByIndex(LightingLayers layer) {
		switch(layer) {
			// NONE hands back the shared Color.GRAY constant itself, so editing the returned
			// colour changes that constant.
			case NONE: return Color.GRAY; //none will " correct" to gray
			case LAYER1: return layer1;
			case LAYER2: return layer2;
			case LAYER2_UNTOUCHED: return layer2Untouched;
			case LAYER3: return layer3;
			case LAYER4: return layer4;
			case LAYER5: return layer5;
			case LAYER6: return layer6;
			case CLOUDS: return clouds;
			case LIGHTSOURCE: return lightSource;
			case SKY: return sky;
		}
		// Every current constant returns inside the switch; this line only satisfies the compiler.
		return null;
	}
	

	/**
	 * Each target Color must already exist, since values are written into it rather than replacing
	 * it.
	 */
	public void set(LightingScheme from) {
		layer1.set(from.layer1);
		layer2.set(from.layer2);
		layer2Untouched.set(from.layer2Untouched);
		layer3.set(from.layer3);
		layer4.set(from.layer4);
		layer5.set(from.layer5);
		layer6.set(from.layer6);
		clouds.set(from.clouds);
		sky.set(from.sky);
		name = from.name;
	}
	

	public String name;
	public Color layer1, layer2, layer3, layer4, layer5, layer6, clouds, sky;
	
	
	public Color lightSource = new Color(Color.GRAY);
	public Color layer2Untouched;

	
}
