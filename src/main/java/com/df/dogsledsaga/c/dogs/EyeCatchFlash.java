/*
 * Component describing a brief flash over a list of displayables, with its own colour, a lifespan
 * against a total of 0.1 and a random noise offset.
 */
package com.df.dogsledsaga.c.dogs;

import com.artemis.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.display.IDisplayable;
import com.df.dogsledsaga.utils.Rand;

public class EyeCatchFlash extends Component {
	public Color color;
	public float lifespan;
	public float totalLifespan = .1f;
	public boolean jiggle;
	public Array<IDisplayable> targets;
	public float noiseT;
	
	
	public EyeCatchFlash() { this(Color.WHITE); }
	public EyeCatchFlash(Color color) {
		// Copied so the flash never edits Color.WHITE or the caller's colour.
		this.color = new Color(color);
		this.targets = new Array<>(2);
		noiseT = Rand.range(1000f);
	}
}
