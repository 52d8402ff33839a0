/*
 * Lays out the two halves of a finish-line crossbar so that the bar seems to stretch with
 * perspective as the camera passes. Each processed entity carries a WorldPos and either a back or
 * a fore component. Its offset from the terrain camera gives a back screen x of dist+213 and a
 * fore screen x of dist*1.5+213, and the gap between those two x values sets the bar segment
 * scales and sprite offsets. processEntities walks all matching entities itself, and
 * checkProcessing always returns true.
 */
package com.df.dogsledsaga.systems.trackEntities;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.artemis.utils.ImmutableBag;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.track.trackEntities.CrossbarFinishLineBack;
import com.df.dogsledsaga.c.track.trackEntities.CrossbarFinishLineFore;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableSystem;
import com.df.dogsledsaga.utils.Range;

public class CrossbarFinishLineSystem extends GamePausableSystem {
	@Mapper ComponentMapper<CrossbarFinishLineBack> bMapper;
	@Mapper ComponentMapper<CrossbarFinishLineFore> fMapper;
	@Mapper ComponentMapper<WorldPos> tpMapper;
	private TerrainCamera terrainCam;
	
	public CrossbarFinishLineSystem(IPausableScreen raceScreen) {
		super(Aspect.getAspectForOne(CrossbarFinishLineFore.class, CrossbarFinishLineBack.class), raceScreen);
	}
	
	@Override
	protected void begin() {
		if (terrainCam == null) {terrainCam = world.getManager(TagManager.class).getEntity("Terrain").getComponent(TerrainCamera.class);}
	}
	
	@Override
	protected void processEntities (ImmutableBag<Entity> entities) {
		for (int i = 0; i < entities.size(); i++) {
			Entity e = entities.get(i);
			WorldPos worldPos = tpMapper.get(e);
			CrossbarFinishLineBack back = bMapper.getSafe(e);
			CrossbarFinishLineFore fore = fMapper.getSafe(e);
			
			// Example: dist 100 gives backPos 313, forePos 363, gap 50 and dir 1. dist -100 gives
			// backPos 113 and forePos 63, so the fore half lies left of the back half and dir is
			// -1.
			float dist = worldPos.x - terrainCam.x;
			
			float backPos = dist+213;
			float forePos = dist*1.5f+213;
			float gap = Math.abs(forePos-backPos);
			float dir = (forePos > backPos)?1:-1;
			
			// Entities whose back x falls outside -213..639 are left as they are, and any entity
			// without a back component is handled as the fore half.
			if (Range.check(backPos, -213, 639)) {
				if (back != null) {
					processBack(back, gap, dir);
				} else {
					processFore(fore, forePos, gap, dir);
				}
			}
		}
	}
	
	@Override protected boolean checkProcessing() {return true;}

	private void processBack(CrossbarFinishLineBack back, float gap, float dir) {
		// Scales are rounded up to whole units before the direction is applied. With gap 50 the
		// left segment scales by 13 and the centre segment by 15, and sprite 2 is moved to x 13 so
		// that it follows the left segment.
		int lScale = (int)(Math.ceil(gap*.25f)*dir);
		back.barSegmentLSprite.setScale(lScale, 1);
		back.barSegmentCSprite.setScale((float)(Math.ceil(gap*.3f)*dir), 1);
		back.nestedSprite.setSpriteX(2, lScale);
	}
	
	private void processFore(CrossbarFinishLineFore fore, float forePos, float gap, float dir) {
		// The fore bar scales by ceil(gap*0.45) and sprite 0 shifts by the opposite amount. All
		// three variant sprites are hidden first so that exactly one is visible afterwards.
		int rScale = (int) (Math.ceil(gap*.45f)*dir);
		fore.nestedSprite.setSpriteX(0, -rScale);
		fore.barSegmentSprite.setScale(rScale, 1);
		fore.nestedSprite.setSpriteVisible(2, false);
		fore.nestedSprite.setSpriteVisible(3, false);
		fore.nestedSprite.setSpriteVisible(4, false);
		// Bands split the 426-wide screen at 30% and 70% (127.8 and 298.2). forePos 363 shows
		// sprite 2, 200 shows sprite 3 and 50 shows sprite 4, each placed by rescaling its band's
		// progress into a fixed x range.
		if (forePos > 426*.7f) {
			fore.nestedSprite.setSpriteVisible(2, true);
			float limitedForePos = Range.limit(forePos, 0, 426);
			float prog = Range.toScale(limitedForePos/426, .7f, 1);
			float x = Range.toRange(prog, -2, 4);
			fore.nestedSprite.setSpriteX(2, x);
		} else if (forePos > 426*.3f) {
			fore.nestedSprite.setSpriteVisible(3, true);
			float prog = Range.toScale(forePos/426, .3f, .7f);
			float x = Range.toRange(prog, -14, 3);
			fore.nestedSprite.setSpriteX(3, x);
		} else {
			fore.nestedSprite.setSpriteVisible(4, true);
			float limitedForePos = Range.limit(forePos, 0, 426);
			float prog = Range.toScale(limitedForePos/426, 0, .3f);
			float x = Range.toRange(prog, -16, -11);
			fore.nestedSprite.setSpriteX(4, x);
		}
	}
	
}
