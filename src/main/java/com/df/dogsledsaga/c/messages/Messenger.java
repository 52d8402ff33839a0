package com.df.dogsledsaga.c.messages;

import com.artemis.Component;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.messages.MessageStep;
import com.df.dogsledsaga.messages.topics.IMessageTopic;

/**
 * Walks through topics and their steps; see MessageSystem. After the last topic it shows
 * destinationScreen unless screenChangeOnComplete is off.
 */
public class Messenger extends Component {
	public Array<IMessageTopic> topics;
	public IMessageTopic currentTopic;
	public Array<MessageStep> steps;
	/**
	 * The two flags below refer only to the step at this index.
	 */
	public int currentStepIndex;
	public boolean beganCurrentStep, endedCurrentStep;
	public ScreenList destinationScreen;
	public boolean screenChangeOnComplete = true;
}
