/*
 * Links a message step to its message's animator. Once the step is complete and the message is
 * resting in IDLE, it starts the despawn animation. When that animation reaches COMPLETE, it sets
 * the step's despawned flag, which MessageSystem waits for before it ends the step.
 */
package com.df.dogsledsaga.systems.messages.animsequencers;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.df.dogsledsaga.c.messages.animators.MessageAnimator;
import com.df.dogsledsaga.c.messages.animators.MessageAnimator.State;
import com.df.dogsledsaga.c.messages.animsequencers.MessageStepAnimSequencer;

public class MessageStepAnimSequencerSystem extends EntityProcessingSystem {

	@Mapper ComponentMapper<MessageStepAnimSequencer> msasMapper;
	@Mapper ComponentMapper<MessageAnimator> maMapper;
	
	public MessageStepAnimSequencerSystem() {
		super(Aspect.getAspectForAll(MessageStepAnimSequencer.class, MessageAnimator.class));
	}

	@Override
	protected void process(Entity e) {
		MessageStepAnimSequencer sequencer = msasMapper.get(e);
		MessageAnimator animator = maMapper.get(e);
		
		// Because it waits for IDLE, a step that completes during spawning still lets the spawn
		// animation finish before the message animates out.
		if (sequencer.step.complete && animator.state == State.IDLE) {
			animator.state = State.DESPAWNING;
		}
		
		if (animator.state == State.COMPLETE) {
			sequencer.step.despawned = true; // Mark the step as despawned so the messenger system can pick up on it
		}
	}

}
