/*
 * Fades a colored lighten tint toward black over a flash's lifespan. The tint goes to the flash's
 * listed targets, or to the entity's own display when that list is empty. When the flash has
 * jiggle set, it also rocks the display with noise-driven rotation and a small scale pulse. Once
 * the lifespan reaches zero, the entity is left as it was.
 */
package com.df.dogsledsaga.systems.statuseffects;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.dogs.EyeCatchFlash;
import com.df.dogsledsaga.display.IDisplayable;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.PerlinNoise;
import com.df.dogsledsaga.utils.Range;

public class EyeCatchFlashSystem extends GamePausableProcessingSystem {
	@Mapper ComponentMapper<EyeCatchFlash> ecfMapper;
	@Mapper ComponentMapper<Display> dMapper;



	public EyeCatchFlashSystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(EyeCatchFlash.class), screen);
	}

	/**
	 * One color object is reused for each entity rather than allocating one every frame.
	 */
	private Color dummyColor = new Color();
	private PerlinNoise noise = new PerlinNoise();

	@Override
	protected void process(Entity e) {
		EyeCatchFlash flash = ecfMapper.get(e);
		if(flash.lifespan > 0) {
			flash.lifespan = Math.max(flash.lifespan - world.delta, 0);
			
			// A lifespan of 0.25 out of a total of 1 gives b = 0.25, so the tint is a quarter of
			// the flash color.
			float b = flash.lifespan / flash.totalLifespan;
			dummyColor.set(b*flash.color.r, b*flash.color.g, b*flash.color.b, 1);
			
			if(flash.targets.size > 0) {
				for(IDisplayable target : flash.targets) {
					if(target != null) target.setLightenColor(dummyColor);
				}
			}
			else {
				dMapper.get(e).displayable.setLightenColor(dummyColor);
			}
			
			if(flash.jiggle) {
				IDisplayable displayable = dMapper.get(e).displayable;
				
	            flash.noiseT += world.delta;
	    		// Noise is sampled at 12 times the elapsed time, amplified by 4 and clamped to
	    		// [-1, 1]. The ease keeps its sign, and the rotation peaks at 12 scaled down by
	    		// the remaining share of the lifespan.
	    		float noiseVal = Range.limit(noise.noise1(flash.noiseT * 12f) * 4f, -1f, 1f);
	    		float rotVal = Interpolation.pow2Out.apply(Math.abs(noiseVal)) * (noiseVal > 0f ? 1 : -1);
	    		displayable.setRotation(rotVal * (flash.lifespan / flash.totalLifespan) * 12f);
	    		
				float prog = Range.toScale(flash.lifespan, flash.totalLifespan, 0);
				// prog runs from 0 to 1 as the lifespan runs out, so the scale peaks at 1.05
				// halfway through and returns to 1 at the end.
				float scale = 1f + 0.05f*MathUtils.sin(Range.toRange(prog, 0, MathUtils.PI));
				
				displayable.setScale(scale, scale);

			}
		}
	}
}
