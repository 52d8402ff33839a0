/*
 * Animates a message in by easing it 24 pixels along y while fading it in, and animates it out by
 * fading only. The progress value comes from the MessageAnimator timer that MessageAnimatorSystem
 * counts down. Entities whose animator is IDLE or COMPLETE are left untouched.
 */
package com.df.dogsledsaga.systems.messages.animators;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.messages.animators.FadeDownAndOutAnimation;
import com.df.dogsledsaga.c.messages.animators.MessageAnimator;
import com.df.dogsledsaga.c.messages.animators.MessageAnimator.State;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Tweens;

public class FadeDownAndOutAnimationSystem extends GamePausableProcessingSystem {

	@Mapper ComponentMapper<FadeDownAndOutAnimation> fdaoMapper;
	@Mapper ComponentMapper<MessageAnimator> maMapper;
	@Mapper ComponentMapper<Position> pMapper;
	@Mapper ComponentMapper<Display> dMapper;
	
	public FadeDownAndOutAnimationSystem() {
		this(null);
	}
	
	public FadeDownAndOutAnimationSystem (IPausableScreen screen) {
		super(Aspect.getAspectForAll(FadeDownAndOutAnimation.class), screen);
	}

	@Override
	protected void process(Entity e) {
		MessageAnimator animator = maMapper.get(e);
		if (animator.state == State.IDLE || animator.state == State.COMPLETE) {
			return;
		}
		FadeDownAndOutAnimation fdaoAnim = fdaoMapper.get(e);
		// For example, with totalAnimTime 0.5 and animTime 0.125, prog is 0.75.
		float prog = 1 - animator.animTime / animator.totalAnimTime; // Start at 0, end at 1
		float prevOffset = fdaoAnim.offset;
		if (animator.state == State.SPAWNING) {
			Position position = pMapper.get(e);
			// The offset tween starts at 24 with a change of -24. Only the change since the
			// previous frame is added to y, so the resting position is not overwritten. The int
			// cast keeps the motion on whole pixels.
			fdaoAnim.offset = (int) Tweens.easeOutCube(prog, 24, -24, 1);
			
			position.y += fdaoAnim.offset - prevOffset;
			
			dMapper.get(e).alpha = prog;
		} else if (animator.state == State.DESPAWNING) {
			// Despawning moves nothing and only fades the alpha from 1 down to 0.
			dMapper.get(e).alpha = 1 - prog;
		}
	}
	
}
