/*
 * Component that builds one harness Sprite per DogBodyState for a breed and shows the RUNNING_FAST
 * one as the only sprite of its display; hsv starts as three zeros.
 */
package com.df.dogsledsaga.c.dogs;

import com.artemis.Component;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.enums.dogfields.race.DogSpeed;
import com.df.dogsledsaga.enums.dogfields.traits.BreedType;
import com.df.dogsledsaga.enums.states.DogBodyState;

import java.util.EnumMap;

public class Harness extends Component {
	public EnumMap<DogBodyState, Sprite> spritesPerState;
	public NestedSprite display;
	public Sprite currentHarness;
	public DogSpeed currentSpeed;
	public float[] hsv;
	
	public Harness(BreedType breed) { 
		spritesPerState = new EnumMap<>(DogBodyState.class);
		for (DogBodyState state : DogBodyState.values()) {
			Sprite sprite = state.getHarnessSprite(breed);
					
			// No null check here, so every body state must yield a harness sprite for the breed.
			sprite.setOrigin(0, 0);
			spritesPerState.put(state, sprite);
		}
		currentHarness = spritesPerState.get(DogBodyState.RUNNING_FAST);
		
		display = new NestedSprite();
		display.addSprite(currentHarness);
		
		hsv = new float[3];
	}
}
