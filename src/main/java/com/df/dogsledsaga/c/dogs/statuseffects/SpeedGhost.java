package com.df.dogsledsaga.c.dogs.statuseffects;

import com.artemis.Component;
import com.df.dogsledsaga.display.AnimatedSprite;
import com.df.dogsledsaga.enums.states.DogBodyState;

/** Trailing copy of a boosted dog's body; the state its sprite was made for. */
public class SpeedGhost extends Component {
	/**
	 * Both fields stay null until a ghost sprite is made.
	 */
	public AnimatedSprite animatedSprite;
	public DogBodyState state;
}
