/*
 * Drives a Messenger through its topics, where each topic is a list of message steps. On every
 * frame it updates the current step. When a step is both complete and despawned, it ends that step
 * and begins the next one. After the last step, it waits until the topic allows advancing. It then
 * either moves to the next topic in the list, or, for the topic at peek, cleans it up and may
 * change screen. The beganCurrentStep and endedCurrentStep flags make sure a step is ended at most
 * once across this method and setMessageTopic.
 */
package com.df.dogsledsaga.systems.messages;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.World;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.messages.Messenger;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.messages.MessageStep;
import com.df.dogsledsaga.messages.topics.IMessageTopic;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.screens.utils.ScreenSelectionUtils;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;

public class MessageSystem extends GamePausableProcessingSystem {

	@Mapper ComponentMapper<Messenger> mMapper;
	
	public MessageSystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(Messenger.class), screen);
	}

	@Override
	protected void process(Entity e) {
		Messenger messenger = mMapper.get(e);
		if (messenger.currentTopic == null) {
			return;
		}
		MessageStep step = messenger.steps.get(messenger.currentStepIndex);
		step.update(world);
		// The despawned flag is set by MessageStepAnimSequencerSystem only after the message's
		// despawn animation has finished, so a step never ends while its message is still on
		// screen.
		if (!step.complete || !step.despawned) {
			return;
		}
		step.end(world);
		messenger.endedCurrentStep = true;
		// For example, with 3 steps, indices 0 and 1 advance here, and index 2 falls through to
		// the topic-advance check.
		if (messenger.currentStepIndex < messenger.steps.size - 1) {
			messenger.currentStepIndex++;
			messenger.endedCurrentStep = false;
			messenger.steps.get(messenger.currentStepIndex).begin(world);
			messenger.beganCurrentStep = true;
			return;
		}
		if (messenger.currentTopic.allowAdvance(world)) {
			if (messenger.topics.peek().equals(messenger.currentTopic)) {
				messenger.currentTopic.cleanUpTopic(world);
				if (messenger.screenChangeOnComplete) {
					if (messenger.destinationScreen == null) {
						messenger.destinationScreen = ScreenSelectionUtils.getScreenBeforeChooseRace();
					}
					ScreenManager.getInstance().show(messenger.destinationScreen);
				} else {
					if (messenger.beganCurrentStep && !messenger.endedCurrentStep) {
						messenger.steps.get(messenger.currentStepIndex).end(world);
					}
				}
				messenger.currentTopic = null;
			} else {
				// Selects the topic that follows the current one in the list; indexOf with false
				// compares entries with equals rather than by identity.
				setMessageTopic(world, messenger, messenger.topics.get(messenger.topics.indexOf(messenger.currentTopic, false) + 1));
			}
		}
	}
	
	public static void setMessageTopic(World world, Messenger messenger, IMessageTopic topic) {
		setMessageTopic(world, messenger, topic, 0);
	}

	/**
	 * The step argument must be a valid index into the new topic's steps. Any begun but unended
	 * step is ended, and the old topic is cleaned up, before the new topic is set up.
	 */
	public static void setMessageTopic(World world, Messenger messenger, IMessageTopic topic, int step) {
		if (messenger.currentTopic != null) {
			if (messenger.beganCurrentStep && !messenger.endedCurrentStep) {
				messenger.steps.get(messenger.currentStepIndex).end(world);
			}
			messenger.currentTopic.cleanUpTopic(world);
		}
		messenger.currentTopic = topic;
		topic.setupTopic(world);
		messenger.steps = topic.getMessageSteps();
		messenger.currentStepIndex = step;
		messenger.endedCurrentStep = false;
		messenger.steps.get(step).begin(world);
		messenger.beganCurrentStep = true;
	}
}
