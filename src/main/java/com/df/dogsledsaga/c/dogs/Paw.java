/*
 * Component for one dog paw: it takes the breed's paw suffix, makes a NestedSprite with two empty
 * slots, and owns fresh main and trail colours.
 */
package com.df.dogsledsaga.c.dogs;

import com.artemis.Component;
import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.display.AnimatedSprite;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.pawdisplaypatterns.PawDisplayPattern;
import com.df.dogsledsaga.enums.dogfields.traits.BreedType;
import com.df.dogsledsaga.enums.states.DogBodyState;

public class Paw extends Component {
	public String suffix;
	public DogBodyState state;
	public NestedSprite ns;
	public AnimatedSprite mainASprite;
	public Color mainColor = new Color();
	public boolean showTrail;
	public AnimatedSprite trailASprite;
	public Color trailColor = new Color();
	public PawDisplayPattern displayPattern;
	
	public Paw(BreedType breed, PawDisplayPattern pattern) {
		this.suffix = breed.getPawSuffix();
		ns = new NestedSprite(); ns.addSprite(null);
		ns.addSprite(null);
		
		// The pattern is handed the paw before displayPattern is assigned, so during setPaw that
		// field is still null.
		pattern.setPaw(this);
		displayPattern = pattern;
	}
}
