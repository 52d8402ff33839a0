/*
 * Applies the step-level pattern at topic level. Once the topic has attempted to advance and the
 * animator is IDLE, it starts despawning. When the animator reaches COMPLETE, it lets the topic
 * advance.
 */
package com.df.dogsledsaga.systems.messages.animsequencers;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.df.dogsledsaga.c.messages.animators.MessageAnimator;
import com.df.dogsledsaga.c.messages.animators.MessageAnimator.State;
import com.df.dogsledsaga.c.messages.animsequencers.TopicAnimSequencer;

public class TopicAnimSequencerSystem extends EntityProcessingSystem {

	@Mapper ComponentMapper<TopicAnimSequencer> tasMapper;
	@Mapper ComponentMapper<MessageAnimator> maMapper;
	
	public TopicAnimSequencerSystem() {
		super(Aspect.getAspectForAll(TopicAnimSequencer.class, MessageAnimator.class));
	}

	@Override
	protected void process(Entity e) {
		TopicAnimSequencer sequencer = tasMapper.get(e);
		MessageAnimator animator = maMapper.get(e);
		
		if (sequencer.topic.hasAttemptedAdvance() && animator.state == State.IDLE) {
			animator.state = State.DESPAWNING;
		}
		
		if (animator.state == State.COMPLETE) {
			// This repeats on every frame while the animator stays COMPLETE, since none of the
			// systems shown ever change the state away from COMPLETE.
			sequencer.topic.setAllowAdvance(true); // Mark the topic as advanceable
		}
	}
}
