/*
 * Opening message that welcomes the player and asks them to pick three dogs, passed on as a single
 * text string.
 */
package com.df.dogsledsaga.messages.demo;

import com.df.dogsledsaga.messages.topics.GenericTextMessageTopic;

public class DemoStartTopic extends GenericTextMessageTopic {

	public DemoStartTopic () {
		super("Welcome to Dog Sled Saga!\n"
				+ "Please select three dogs to start your team");
	}

}
