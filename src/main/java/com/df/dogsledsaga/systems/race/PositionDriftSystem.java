/*
 * Moves a race dog sideways within ±maxOffset. A drag input gives a large, clamped step toward a
 * target offset. One second after the last drag, random steps start, spaced by random delays from
 * bags. Each frame the dog eases toward the target. This system assumes every PositionDrift entity
 * also has RaceDog, Jumper and ParentPosition.
 */
package com.df.dogsledsaga.systems.race;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Wire;
import com.df.dogsledsaga.c.display.ParentPosition;
import com.df.dogsledsaga.c.dogs.PositionDrift;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.team.Jumper;
import com.df.dogsledsaga.enums.SoundEffect;
import com.df.dogsledsaga.managers.AudioManager;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.Range;

@Wire
public class PositionDriftSystem extends GamePausableProcessingSystem{
	ComponentMapper<PositionDrift> pdMapper;
	ComponentMapper<ParentPosition> ppMapper;
	ComponentMapper<Jumper> jMapper;
	ComponentMapper<RaceDog> rdMapper;

	public PositionDriftSystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(PositionDrift.class), screen);
	}

	@Override
	protected void process(Entity e) {
		PositionDrift drift = pdMapper.get(e);
		RaceDog dog = rdMapper.get(e);
		
		// A drag is accepted only while the dog is on the ground. Otherwise dragDir stays set and
		// is applied on landing.
		if (dog.dragDir != 0 && jMapper.get(e).height<=0) {
			float mag = PositionDrift.MAGNITUDES[PositionDrift.MAGNITUDES.length-1];
			drift.desiredOffset = drift.desiredOffset + dog.dragDir*mag;
			drift.desiredOffset = Range.limit(drift.desiredOffset, -drift.maxOffset, drift.maxOffset);
			AudioManager.playSound(SoundEffect.JUMPYELL1);
			drift.timeSinceDrag = 0;
			// Cleared so one drag applies once.
			dog.dragDir = 0;
		}
		
		if (drift.timeSinceDrag > 1) {
			if (drift.delay>0) drift.delay -= world.delta;
			if (drift.delay<=0) {
				int dir = (int)Math.signum(drift.desiredOffset);
				float greatestMag = PositionDrift.MAGNITUDES[PositionDrift.MAGNITUDES.length-1];
				// Near either edge, within one largest magnitude of maxOffset, the step turns back
				// toward the centre. Random steps are not clamped.
				if (Range.check(Math.abs(drift.desiredOffset), drift.maxOffset - greatestMag, drift.maxOffset))
					dir = -dir;
				if (drift.desiredOffset==0) dir = Rand.chance()? -1 : 1;
				float mag = PositionDrift.MAGNITUDES[drift.magnitudeBag.grab()];
				drift.desiredOffset = drift.desiredOffset + mag*dir;
				// The delay is added to, not assigned, so a frame's overshoot below zero is
				// carried into the next wait.
				drift.delay = drift.delay + PositionDrift.DELAYS[drift.delayBag.grab()];
			}
		}
		if (drift.currentOffset != drift.desiredOffset) {
			Jumper jumper = jMapper.get(e);
			if (jumper.height <= 0) {
				float prevOffset = drift.currentOffset;
				// Closes 10% of the gap each frame, for example from 0 toward 10, giving 1, then
				// 1.9, and so on. The rate depends on the frame rate, not on delta.
				drift.currentOffset = drift.currentOffset + (drift.desiredOffset - drift.currentOffset)*0.1f;
				
				ParentPosition pPos = ppMapper.get(e);
				// Only the change is added, so other contributions to xOffset are kept.
				pPos.xOffset = pPos.xOffset + (drift.currentOffset - prevOffset);	
			}
		}
		drift.timeSinceDrag = drift.timeSinceDrag + world.delta;
	}

}
