/*
 * Throw tutorial step that layers popups over ThrowStep. popupEntity always refers to the popup
 * shown most recently, so end hides whichever one is current. The aim arc found in begin is polled
 * every update to time how long the player has held.
 */
package com.df.dogsledsaga.messages.demo;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.TagManager;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.overheadpopups.OverheadPopup;
import com.df.dogsledsaga.c.overheadpopups.PressAndHoldPopup;
import com.df.dogsledsaga.c.overheadpopups.ReleaseToThrowPopup;
import com.df.dogsledsaga.c.sled.AimArc;
import com.df.dogsledsaga.factories.OverheadPopupFactory;
import com.df.dogsledsaga.messages.tutorialsteps.ThrowStep;

/** Shows a press-and-hold popup, then swaps it for a release-to-throw popup once the aim arc has been held.
 * 
 */
public class DemoThrowStep extends ThrowStep {
	private Entity popupEntity;
	
	private AimArc aimArc;
	/**
	 * Set once the popup is swapped, so the release popup is created at most once per step, even
	 * if the player lets go and aims again.
	 */
	private boolean aimArcActivated;
	/**
	 * Seconds of continuous aiming; any frame with the arc inactive resets it to zero.
	 */
	private float aimTime;

	public DemoThrowStep(String message) {
		super(message, false);
	}
	
	@Override public void begin(World world) {
		super.begin(world);
		
		PressAndHoldPopup pressAndHoldPopup = new PressAndHoldPopup();
		// An x offset of minus half the sprite width centers the popup on the fixed screen
		// position.
		popupEntity = OverheadPopupFactory.createOverheadPopup(world, 
				pressAndHoldPopup, 
				pressAndHoldPopup.ns, 
				new Position(213f, 120f), 
				-pressAndHoldPopup.ns.getWidth() / 2, 
				0);
		
		// Needs an entity tagged "AimArc" that carries an AimArc component when the step begins;
		// update reads it every frame.
		aimArc = world.getManager(TagManager.class).getEntity("AimArc").getComponent(AimArc.class);
	}
	
	@Override public void update(World world) {
		super.update(world);
		
		if (aimArc.active) {
			aimTime += world.delta;
		} else {
			aimTime = 0;
		}
		
		// Example: at a delta of about 0.0167 s (60 fps), aimTime passes 0.5 after 31 held frames,
		// and only then does the swap happen.
		if (aimTime > .5f && !aimArcActivated) {
			// The old popup is turned off before popupEntity is reassigned; after that line it
			// could no longer be reached.
			popupEntity.getComponent(OverheadPopup.class).active = false;
			
			ReleaseToThrowPopup releaseToThrowPopup = new ReleaseToThrowPopup();
			popupEntity = OverheadPopupFactory.createOverheadPopup(world, 
					releaseToThrowPopup, 
					releaseToThrowPopup.ns, 
					new Position(213f, 120f), 
					-releaseToThrowPopup.ns.getWidth() / 2, 
					0);
			aimArcActivated = true;
		}
	}

	@Override public void end(World world) {
		super.end(world);
		popupEntity.getComponent(OverheadPopup.class).active = false;
	}

}
