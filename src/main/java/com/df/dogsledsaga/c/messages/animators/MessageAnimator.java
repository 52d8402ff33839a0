package com.df.dogsledsaga.c.messages.animators;

import com.artemis.Component;

/**
 * animTime counts down from totalAnimTime in each animated state. state stays null until
 * MessageAnimatorSystem starts it spawning.
 */
public class MessageAnimator extends Component {
	public float totalAnimTime, animTime;
	public State state, prevState;

	public MessageAnimator(float totalAnimTime) {
		// animTime starts at 0, and both states stay null until the system sets them.
		this.totalAnimTime = totalAnimTime;
	}

	public enum State {
		SPAWNING, IDLE, DESPAWNING, COMPLETE
	}
}
