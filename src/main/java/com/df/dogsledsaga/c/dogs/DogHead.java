/*
 * Component that builds one head Sprite per DogHeadState for a breed, plus the breed's head
 * positioner, starting with state and restState both IDLE and no queued barks or yelps. Its
 * NestedSprite display holds the single IDLE sprite.
 */
package com.df.dogsledsaga.c.dogs;

import com.artemis.Component;
import com.df.dogsledsaga.c.dogs.positioners.CoordinatesPerHeadStateFrame;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.enums.dogfields.traits.BreedType;
import com.df.dogsledsaga.enums.states.DogHeadState;

import java.util.EnumMap;

public class DogHead extends Component {
	public EnumMap<DogHeadState, Sprite> spritesPerState;
	public DogHeadState state;
	public DogHeadState prevState;
	public DogHeadState restState;
	public NestedSprite display;
	public float stateTime;
	/** Number of barks queued. */
	public int barksQueued;
	/** Number of yelps queued. */
	public int yelpsQueued;
	
	public CoordinatesPerHeadStateFrame positioner;
	
	public DogHead(BreedType breed) {
		spritesPerState = new EnumMap<>(DogHeadState.class);
		for (DogHeadState state : DogHeadState.values()) {
			Sprite sprite = state.getSpriteInstance(breed.getInternalName());
			// Some states may have no sprite for a breed; the null is still stored under that
			// state.
			if (sprite != null) {
				sprite.setOrigin(0, 0);
			}
			spritesPerState.put(state, sprite);
		}
		positioner = breed.getHeadCoodsType().getCoordsInstance();
		
		stateTime = 0f;
		state = restState = DogHeadState.IDLE;
		display = new NestedSprite();
		display.addSprite(spritesPerState.get(state));
		
		yelpsQueued = 0;
		barksQueued = 0;
	}
}
