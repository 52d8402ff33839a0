package com.df.dogsledsaga.messages.tutorialsteps;

import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.enums.states.DogHeadState;

/** Shows a dog reacting as if its fault had triggered: a yelp, then its ears held back. */
public class WinceStep extends ToungeOutStep {

	public WinceStep(String message) {
		super(message);
	}

	@Override protected void react(DogHead head) {
		// The flow is the same as in ToungeOutStep; only the reaction differs.
		head.yelpsQueued++;
		head.restState = DogHeadState.EARS_BACK;
	}
}
