/*
 * Component that builds, for one breed, an animated body sprite and a possibly missing tail sprite
 * for each DogBodyState, starting in RUNNING_FAST at FAST speed. Its display is a NestedSprite
 * with one slot per NSLayer, addressed by the layer's ordinal.
 */
package com.df.dogsledsaga.c.dogs;

import com.artemis.Component;
import com.df.dogsledsaga.c.dogs.positioners.CoordinatesPerHeadStateFrame;
import com.df.dogsledsaga.display.AnimatedSprite;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.enums.dogfields.race.DogSpeed;
import com.df.dogsledsaga.enums.states.DogBodyState;

import java.util.EnumMap;

public class DogBody extends Component {
	public DogBodyState state;
	public DogBodyState prevState;
	public EnumMap<DogBodyState, AnimatedSprite> spritesPerState;
	public EnumMap<DogBodyState, AnimatedSprite> tailsPerState;
	public NestedSprite display;
	public AnimatedSprite currentAnimatedSprite;
	public AnimatedSprite tailAnimatedSprite;
	public DogSpeed currentSpeed;
	public float frameRateCoefficient;
	public CoordinatesPerHeadStateFrame.Coords ropeCoord;
	
	public DogBody(String breed) { 
		state = DogBodyState.RUNNING_FAST;
		spritesPerState = new EnumMap<>(DogBodyState.class);
		for (DogBodyState state : DogBodyState.values()) {
			// Body sprites are used without a null check, so every state must supply one for the
			// breed.
			AnimatedSprite sprite = state.getAnimatedSprite(breed);
			sprite.setOrigin(0, 0);
			spritesPerState.put(state, sprite);
		}
		
		tailsPerState = new EnumMap<>(DogBodyState.class);
		for (DogBodyState state : DogBodyState.values()) {
			// Tail sprites can be null; the null is still stored so every state has a key.
			AnimatedSprite sprite = state.getTailAnimatedSprite(breed);
			if (sprite != null) {
				sprite.setOrigin(0, 0);
			}
			tailsPerState.put(state, sprite);
		}
		
		currentSpeed = DogSpeed.FAST;
		currentAnimatedSprite = spritesPerState.get(state);
		
		// one empty slot per layer, filled in by layer ordinal
		display = new NestedSprite();
		for (NSLayer layer : NSLayer.values()) {
			// Slots are only reserved here so setSprite by ordinal has an index to write to;
			// reordering NSLayer shifts every slot.
			display.addSprite(null);
		}
		display.setSprite(NSLayer.BODY.ordinal(), currentAnimatedSprite);
		// tailAnimatedSprite has not been assigned yet, so the TAIL slot holds null after
		// construction.
		display.setSprite(NSLayer.TAIL.ordinal(), tailAnimatedSprite);
		
		this.frameRateCoefficient = 1f;
	}
	
	public enum NSLayer {
		UNDER_EFFECT, BODY, LEG, PAW, TAIL, OVER_EFFECT, TAP_PROMPT, DRAG_ARROWS;
	}
}
