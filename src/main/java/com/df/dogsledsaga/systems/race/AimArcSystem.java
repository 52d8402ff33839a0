/*
 * Animates an aiming arc for each entity with an AimArc component. While the arc is active and its
 * delay has run out, power sweeps back and forth between a low and a high limit, and both limits
 * are shifted by the wind strength. The arc's seven dots and its arrow are then repositioned from
 * that power. begin looks up the tagged Wind component once and caches it for process; when no
 * Wind entity exists, wind adds nothing.
 */
package com.df.dogsledsaga.systems.race;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.sled.AimArc;
import com.df.dogsledsaga.c.track.trackEntities.Wind;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;

public class AimArcSystem extends GamePausableProcessingSystem {

	private Wind wind;
	private static final float DOT_PIVOT_X = 6f, DOT_PIVOT_Y = 6f, ARROW_PIVOT_X = 8f, ARROW_PIVOT_Y = 4f;
	
	@Mapper ComponentMapper<AimArc> aaMapper;
	@Mapper ComponentMapper<Display> dMapper;
	
	public AimArcSystem(IPausableScreen raceScreen) {
		super(Aspect.getAspectForAll(AimArc.class), raceScreen);
	}
	
	@Override
	protected void begin() {
		// The lookup is retried every frame until an entity is registered under the "Wind" tag,
		// then kept.
		if(this.wind == null){
			if(this.world.getManager(TagManager.class).isRegistered("Wind")) 
				this.wind = this.world.getManager(TagManager.class).getEntity("Wind").getComponent(Wind.class);
		}
	}

	@Override
	protected void process(Entity e) {
		AimArc aimArc = aaMapper.get(e);
		Display display = dMapper.get(e);
		
		// Scales the frame delta to 60 fps frames, so powerSpeed is a per-frame amount at 60 fps;
		// a delta of 1/30 s gives a step of 2.
		float step = this.world.getDelta() * 60;
		if(aimArc.active){
			if(aimArc.delay > 0){
				aimArc.delay -= this.world.getDelta();
				display.visible = false;
			} else {
				float windStrength = this.wind == null ? 0 : this.wind.strength * 6f;
				display.visible = true;
				NestedSprite nSprite = (NestedSprite)display.displayable;
				
				aimArc.power += aimArc.powerSpeed * aimArc.aimDeltaDir * step;
				// Hitting either wind-shifted bound clamps power there and reverses aimDeltaDir,
				// so power ping-pongs between the bounds.
				if(aimArc.power > aimArc.hiPowerLimit + windStrength){
					aimArc.power = aimArc.hiPowerLimit + windStrength;
					aimArc.aimDeltaDir = -1;
				} else if(aimArc.power < aimArc.loPowerLimit + windStrength){
					aimArc.power = aimArc.loPowerLimit + windStrength;
					aimArc.aimDeltaDir = 1;
				}
				
				// Wind is removed again for the horizontal reach but kept in the height. For
				// example, power 50 with windStrength 6 gives dist 44 and height 18.75.
				aimArc.dist = aimArc.power - windStrength;
				aimArc.height = aimArc.power * 0.375f;
				// Sprites 0 to 6 are the dots, placed at the base points scaled by dist and
				// height. Each is shifted by its pivot so it is centred on the point.
				for(int i = 0; i < 7; i++) {
					nSprite.setSpriteX(i, aimArc.basePointsX.get(i) * aimArc.dist - DOT_PIVOT_X);
					nSprite.setSpriteY(i, aimArc.basePointsY.get(i) * aimArc.height - DOT_PIVOT_Y);
				}
				// Sprite 7 is the arrow at the arc's far end; its y uses the unscaled base point.
				nSprite.setSpriteX(7, aimArc.dist - ARROW_PIVOT_X);
				nSprite.setSpriteY(7, aimArc.basePointsY.get(7) - ARROW_PIVOT_Y);
			}
		} else {
			display.visible = false;
		}
	}
}
