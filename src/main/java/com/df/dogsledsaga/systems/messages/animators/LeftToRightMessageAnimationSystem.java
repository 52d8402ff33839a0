/*
 * Slides a message along x while it spawns and despawns, adding each frame's change in a tweened
 * offset to the position. The spawn tween starts at xRange with a change of -xRange, and the
 * despawn tween starts at 0 with a change of -xRange. Because only the difference is applied, any
 * x set elsewhere is kept.
 */
package com.df.dogsledsaga.systems.messages.animators;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.df.dogsledsaga.GameRes;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.messages.animators.LeftToRightAnimation;
import com.df.dogsledsaga.c.messages.animators.MessageAnimator;
import com.df.dogsledsaga.c.messages.animators.MessageAnimator.State;
import com.df.dogsledsaga.utils.Tweens;

public class LeftToRightMessageAnimationSystem extends EntityProcessingSystem {

	@Mapper ComponentMapper<LeftToRightAnimation> msaMapper;
	@Mapper ComponentMapper<MessageAnimator> maMapper;
	@Mapper ComponentMapper<Position> pMapper;
	
	public LeftToRightMessageAnimationSystem() {
		super(Aspect.getAspectForAll(LeftToRightAnimation.class));
	}

	@Override
	protected void process(Entity e) {
		MessageAnimator animator = maMapper.get(e);
		if (animator.state == State.IDLE || animator.state == State.COMPLETE) {
			return;
		}
		LeftToRightAnimation ltrAnim = msaMapper.get(e);
		Position position = pMapper.get(e);
		float prevOffset = ltrAnim.offset;
		float prog = 1 - animator.animTime / animator.totalAnimTime; // Start at 0, end at 1
		// For example, with currentWidth 320 and w 80, xRange is 200, so the message starts 200
		// away and ends 200 away on the other side.
		float xRange = (GameRes.currentWidth + ltrAnim.w) / 2f;
		if (animator.state == State.SPAWNING) {
			ltrAnim.offset = (int) Tweens.easeOutCube(prog, xRange, -xRange, 1);
			
			position.x += ltrAnim.offset - prevOffset;
		} else if (animator.state == State.DESPAWNING) {
			ltrAnim.offset = (int) Tweens.easeInCube(prog, 0, -xRange, 1);
			
			position.x += ltrAnim.offset - prevOffset;
		}
	}

}
