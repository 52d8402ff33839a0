/*
 * Chooses which of three sprite regions an entity shows from where it sits across the 426-wide
 * screen. The fraction position.x/426 is compared against the maxima of the l and c perspectives.
 * Values above c's max pick r, values from l's max up to c's max pick c, and anything lower picks
 * l. The sprite region is changed only when the chosen perspective differs from the current one.
 */
package com.df.dogsledsaga.systems.trackEntities;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.display.PerspectiveSwitcher;
import com.df.dogsledsaga.c.display.PerspectiveSwitcher.Perspective;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Range;

public class PerspectiveSwitcherSystem extends GamePausableProcessingSystem {
	@Mapper ComponentMapper<PerspectiveSwitcher> psMapper;
	@Mapper ComponentMapper<Position> pMapper;
	
	public PerspectiveSwitcherSystem(IPausableScreen raceScreen) {super(Aspect.getAspectForAll(PerspectiveSwitcher.class, Position.class), raceScreen);}
	
	@Override
	protected void process (Entity e) {
		PerspectiveSwitcher perspectiveSwitcher = psMapper.get(e);
		Position position = pMapper.get(e);
		
		float screenPos = position.x/426f;
		
		boolean switched = false;
		if (screenPos > Perspective.c.getMax()) {
			if (perspectiveSwitcher.currentPerspective != Perspective.r) {
				perspectiveSwitcher.currentPerspective = Perspective.r;
				switched = true;
			}
		} else if (Range.check(screenPos, Perspective.l.getMax(), Perspective.c.getMax())) {
			if (perspectiveSwitcher.currentPerspective != Perspective.c) {
				perspectiveSwitcher.currentPerspective = Perspective.c; 
				switched = true;
			}
		} else {
			if (perspectiveSwitcher.currentPerspective != Perspective.l) {
				perspectiveSwitcher.currentPerspective = Perspective.l;
				switched = true;
			}
		}
		
		// The region is looked up by the perspective's ordinal, so regions must be stored in the
		// same order as the Perspective constants.
		if (switched) {
			perspectiveSwitcher.targetSprite.setRegion(perspectiveSwitcher.regions.get(perspectiveSwitcher.currentPerspective.ordinal()));
		}
	}
}
