/*
 * Artemis component that holds one MessageStep, passed in when the component is created.
 */
package com.df.dogsledsaga.c.messages.animsequencers;

import com.artemis.Component;
import com.df.dogsledsaga.messages.MessageStep;

public class MessageStepAnimSequencer extends Component {
	public MessageStep step;

	public MessageStepAnimSequencer(MessageStep step) {
		this.step = step;
	}
}
