/*
 * Both constructors wrap their input in one TextMessageStep and inherit the always-allowed
 * advance.
 */
package com.df.dogsledsaga.messages.topics;

import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.messages.TextMessageStep;

/** A single message screen box. */
public class GenericTextMessageTopic extends GenericMessageTopic {

	public GenericTextMessageTopic(String message) {
		super(new TextMessageStep(message));
	}

	public GenericTextMessageTopic(Text.TextPayload payload) {
		super(new TextMessageStep(payload));
	}
}
