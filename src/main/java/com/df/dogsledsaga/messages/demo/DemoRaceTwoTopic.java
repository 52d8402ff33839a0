/*
 * Fixed message sequence for reaching League 2: a weeks-passing screen reporting one race
 * complete, two pages of text, then an event card for the given unhappy dog, in the order passed
 * to GenericMessageTopic.
 */
package com.df.dogsledsaga.messages.demo;

import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.messages.TextMessageStep;
import com.df.dogsledsaga.messages.topics.GenericMessageTopic;

public class DemoRaceTwoTopic extends GenericMessageTopic {
	
	public DemoRaceTwoTopic(DogData sadDogData) {
		super(
				new DemoWeekStep(1),
				new TextMessageStep("You worked your way up to League 2!"),
				new TextMessageStep("All of your dogs have gone up in skill.\n"
						+ "You'll start to see their cool skills on the racetrack..."
						+ "\n\nHowever, they're also a bit tired.\n"
						+ "Some of their faults might come out."),
				new SadDogMessageStep(sadDogData)
				);
	}
}
