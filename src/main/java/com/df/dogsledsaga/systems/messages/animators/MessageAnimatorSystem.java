/*
 * Steps each message animator's state machine and timer. A null state becomes SPAWNING. SPAWNING
 * becomes IDLE, and DESPAWNING becomes COMPLETE, once animTime reaches zero. Switching from IDLE
 * to DESPAWNING is left to the sequencer systems.
 */
package com.df.dogsledsaga.systems.messages.animators;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.df.dogsledsaga.c.messages.animators.MessageAnimator;
import com.df.dogsledsaga.c.messages.animators.MessageAnimator.State;

public class MessageAnimatorSystem extends EntityProcessingSystem {

	@Mapper ComponentMapper<MessageAnimator> maMapper;
		
	public MessageAnimatorSystem() {
		super(Aspect.getAspectForAll(MessageAnimator.class));
	}

	@Override
	protected void process(Entity e) {
		MessageAnimator animator = maMapper.get(e);
		if (animator.state == null) {
			animator.state = State.SPAWNING; // Start spawning by default
		} else if (animator.state == State.SPAWNING && animator.animTime <= 0) {
			animator.state = State.IDLE; // Set to IDLE when the spawning animation completes
		} else if (animator.state == State.DESPAWNING && animator.animTime <= 0) {
			animator.state = State.COMPLETE; // Set to COMPLETE when the despawning animation completes
		}
		
		// On any state change, the timer is refilled so that each animated phase lasts
		// totalAnimTime; the same refill happens on the frame a phase ends, but IDLE and COMPLETE
		// then stop counting.
		if (animator.prevState != animator.state) {
			animator.animTime = animator.totalAnimTime;
		}
		animator.prevState = animator.state;
		
		if (animator.state != State.IDLE && animator.state != State.COMPLETE) {
			// Clamping at zero keeps prog in the animation systems from going past 1.
			animator.animTime = Math.max(0, animator.animTime - world.delta);
		}
	}

}
