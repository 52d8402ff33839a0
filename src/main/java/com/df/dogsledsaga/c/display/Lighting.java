/*
 * Component tagging an entity with one LightingScheme layer, NONE when none is given.
 */
package com.df.dogsledsaga.c.display;

import com.artemis.Component;

public class Lighting extends Component {
	public LightingScheme.LightingLayers layer;
	
	public Lighting() { this(LightingScheme.LightingLayers.NONE);}
	
	public Lighting(LightingScheme.LightingLayers layer) {
		this.layer = layer;
	}
}
