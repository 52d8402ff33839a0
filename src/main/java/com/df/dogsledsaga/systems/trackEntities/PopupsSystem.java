/*
 * Collects the warning popups of all Popup entities into a single shared entity. initialize
 * creates that entity, and its NestedSprite is drawn at (213, 120) on the warning-sign layer.
 * process adds a popup's sprite when its show flag turns on and removes it when the flag turns
 * off, keeping each popup's index equal to its slot in both the array and the nested sprite. While
 * a popup is shown, its sprite's x follows the popup's prog.
 */
package com.df.dogsledsaga.systems.trackEntities;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.df.dogsledsaga.c.Popups;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.track.trackEntities.Popup;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Tweens;

public class PopupsSystem extends GamePausableProcessingSystem {
	@Mapper ComponentMapper<Popup> puMapper;
	private static final float SPRITE_W = 64, FULL_MOTION_RANGE = 980;
	private Entity popupsEntity;
	private Popups popups;
	private NestedSprite popupsNS;
	
	public PopupsSystem(IPausableScreen raceScreen) {super(Aspect.getAspectForAll(Popup.class), raceScreen);}
	
	@Override
	protected void initialize() {
		popupsEntity = world.createEntity();
		popups = new Popups();
		popupsEntity.addComponent(popups);
		popupsEntity.createComponent(Position.class).set(213, 120);
		popupsNS = new NestedSprite();
		Display display = new Display(popupsNS);
		display.z = ZList.WARNING_SIGNS;
		popupsEntity.addComponent(display);
		popupsEntity.addToWorld();
	}

	@Override
	protected void process(Entity e) {
		Popup popup = puMapper.get(e);
		
		if (popup.show && !popup.shown) { //add this popup to the list and the nested sprite
			popup.index = popups.popupArray.size;
			popups.popupArray.add(popup);
			popupsNS.addSprite(popup.sprite, (FULL_MOTION_RANGE/2), -popup.sprite.getHeight()/2);
			popup.shown = true;
		} else if (popup.shown && !popup.show) { //remove this popup and its nested sprite
			// Removal shifts later entries down, so their indices are renumbered to stay aligned
			// with the nested sprite's slots.
			popups.popupArray.removeIndex(popup.index);
			popupsNS.removeSprite(popup.index);
			for (int i = popup.index; i < popups.popupArray.size; i++) {popups.popupArray.get(i).index = i;} //shift the other sprite indices
			popup.shown = false;
		}
		
		if (popup.shown) {
			//slides in during the first quarter, holds at 0, slides out during the last quarter
			popupsNS.setSpriteX(popup.index, getPopupX(popup.prog));
		}
	}
	
	/**
	 * Between prog 0.25 and 0.75 the result is -32, which centres the 64-wide sprite on x 0. The
	 * eased phases move it across half of FULL_MOTION_RANGE (490 units).
	 */
	private float getPopupX(float prog) {
		float val;
		if (prog < .25f) {
			val = Tweens.easeOutQuad(prog, FULL_MOTION_RANGE/2, -FULL_MOTION_RANGE/2, .25f);
		} else if (prog < .75f) {
			val = 0f;
		} else {
			val = Tweens.easeInQuad(prog-.75f, 0, -FULL_MOTION_RANGE/2, .25f);
		}
		val -= SPRITE_W/2;
		return val;
	}
}
