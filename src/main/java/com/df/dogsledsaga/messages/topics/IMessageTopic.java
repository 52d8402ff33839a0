package com.df.dogsledsaga.messages.topics;

import com.artemis.World;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.messages.MessageStep;

/**
 * A run of message steps. setupTopic stages the world before the first step and cleanUpTopic
 * undoes it, whether the topic finished or was left early. allowAdvance gates the move to the next
 * topic once the last step is done.
 */
public interface IMessageTopic {
	Array<MessageStep> getMessageSteps();

	void setupTopic(World world);

	/**
	 * May be asked more than once; false holds the last step on screen.
	 */
	boolean allowAdvance(World world);

	void cleanUpTopic(World world);
}
