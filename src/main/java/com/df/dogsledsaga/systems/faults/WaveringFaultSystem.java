/*
 * While the fault is active, moves the dog's parent x offset along a Perlin noise curve; once it
 * is inactive, walks the offset back to zero. Both kinds of movement happen only while the jumper
 * height is zero or below. The fault keeps its own share of the offset in offsetX and applies
 * changes to ParentPosition.xOffset as differences, so other contributions to xOffset are kept.
 */
package com.df.dogsledsaga.systems.faults;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.display.ParentPosition;
import com.df.dogsledsaga.c.dogs.faults.Fault;
import com.df.dogsledsaga.c.dogs.faults.WaveringFault;
import com.df.dogsledsaga.c.team.Jumper;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.PerlinNoise;
import com.df.dogsledsaga.utils.Rand;

public class WaveringFaultSystem extends GamePausableProcessingSystem {
	@Mapper ComponentMapper<WaveringFault> wfMapper;
	@Mapper ComponentMapper<Fault> fMapper;
	@Mapper ComponentMapper<ParentPosition> ppMapper;
	@Mapper ComponentMapper<Jumper> jMapper;
	
	private PerlinNoise perlin = new PerlinNoise();
	
	public WaveringFaultSystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(WaveringFault.class), screen);
	}

	@Override
	protected void process(Entity e) {
		Fault fault = fMapper.get(e);
		WaveringFault wFault = wfMapper.get(e);
		
		if (fault.active) {
			// Zero marks a fresh start; seeding with a random point from 1 to 2000 gives each dog
			// a different stretch of the noise curve.
			if (wFault.timer == 0)
				wFault.timer = Rand.range(1f, 2000f);
			
			Jumper jumper = jMapper.get(e);
			if (jumper.height <= 0f) {
				ParentPosition pPos = ppMapper.get(e);
				float newDest;
				wFault.timer += world.delta;
				// The target is the noise value at 0.8 times the timer, scaled by 48.
				newDest = perlin.noise1(wFault.timer * 0.8f) * 48;

				// Moves 15% of the remaining gap per frame: from 0 toward a target of 20 the
				// offset becomes 3, then 5.55.
				float newOffset = wFault.offsetX + (newDest - wFault.offsetX) * 0.15f;
				// Only the change is added, leaving the rest of xOffset intact.
				pPos.xOffset += newOffset - wFault.offsetX; 
				wFault.offsetX = newOffset;
			}
		}
		else if (wFault.offsetX != 0) {
			// Reset so the next activation picks a new random seed.
			wFault.timer = 0;
			Jumper jumper = jMapper.get(e);
			if (jumper.height <= 0f) {
				// Returns at 60 units per second; at a delta of 1/60 an offset of 10 reaches zero
				// in 10 frames, and the max and min clamps stop it overshooting.
				float step = world.delta * 60;
				ParentPosition pPos = ppMapper.get(e);
				if (wFault.offsetX > 0) {
					float newOffset = Math.max(wFault.offsetX - step, 0);
					pPos.xOffset += newOffset - wFault.offsetX; 
					wFault.offsetX = newOffset;
				} else {
					float newOffset = Math.min(wFault.offsetX + step, 0);
					pPos.xOffset += newOffset - wFault.offsetX;
					wFault.offsetX = newOffset;
				}
			}
		}
	}
}
