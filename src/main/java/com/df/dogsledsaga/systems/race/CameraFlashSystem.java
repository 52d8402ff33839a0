/*
 * Produces a camera-flash effect during a race. triggerFlash starts a flash, which plays a sound,
 * briefly freezes the terrain camera and marks the listed entities exempt; further flashes are
 * queued. While a flash is active, begin fades the sky background toward white and process
 * lightens every non-UI Display entity by the flash power. end starts at most one queued flash per
 * frame once flashDelay has run out, and it clears flashActive after the lifespan ends. flashDelay
 * keeps successive flash starts at least 0.14 s apart.
 */
package com.df.dogsledsaga.systems.race;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Wire;
import com.artemis.managers.TagManager;
import com.artemis.utils.Bag;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.camera.TerrainCamera;
import com.df.dogsledsaga.c.display.CameraFlashTarget;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.LightingScheme;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.SoundEffect;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.managers.AudioManager;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.systems.renderers.SpriteRenderSystem;
import com.df.dogsledsaga.utils.Range;

@Wire
public class CameraFlashSystem extends GamePausableProcessingSystem {

	ComponentMapper<CameraFlashTarget> cftMapper;
	ComponentMapper<Display> dMapper;
	
	private static final float TOTAL_FLASH_LIFESPAN = 0.6f;
	/**
	 * flashPower is the current 0 to 1 strength of the flash; flashLifespan is the seconds left in
	 * it.
	 */
	private float flashPower, flashLifespan;
	
	private boolean flashActive;
	private SpriteRenderSystem sRS;
	private Color tmpColor = new Color();
	/**
	 * Each entry holds the exempt entities for one pending flash.
	 */
	private Array<Entity[]> queuedFlashes;
	private float flashDelay;
	private static final float STARTING_FLASH_DELAY = 0.14f;
	
	private LightingScheme lightingScheme, modifiedLightingScheme;
	
	private TerrainCamera terrainCam;
	
	private LightingScheme.LightingLayers[] lightingLayers = LightingScheme.LightingLayers.values();
	
	public CameraFlashSystem(IPausableScreen raceScreen) {
		super(Aspect.getAspectForAll(Display.class), raceScreen);
		flashDelay = 0f;
		queuedFlashes = new Array<Entity[]>();
	}

	@Override
	protected void begin() {
		if(this.sRS == null){
			this.sRS = this.world.getSystem(SpriteRenderSystem.class);
		}
		if(this.terrainCam == null){
			this.terrainCam = this.world.getManager(TagManager.class).getEntity("Terrain").getComponent(TerrainCamera.class);
		}
		if(this.flashActive){
			this.flashLifespan -= this.world.delta;
			// Power is 1.5 times the squared fraction of lifespan left, clamped to 0 to 1. It
			// stays at 1 until about 82% remains, roughly the first 0.11 s. With 0.3 s left, the
			// fraction is 0.5 and power is 0.375.
			this.flashPower = Range.limit(1.5f * (this.flashLifespan / TOTAL_FLASH_LIFESPAN) *
					(this.flashLifespan / TOTAL_FLASH_LIFESPAN), 0f, 1f);
			this.tmpColor.set(TextureAtlasManager.getLightingScheme().sky);
			// Each sky channel is passed through Range.toRange with flashPower, bounded by its
			// base value and 1, before being set as the background.
			this.tmpColor.r = Range.toRange(this.flashPower, this.tmpColor.r, 1f);
			this.tmpColor.g = Range.toRange(this.flashPower, this.tmpColor.g, 1f);
			this.tmpColor.b = Range.toRange(this.flashPower, this.tmpColor.b, 1f);
			this.sRS.setBgColor(this.tmpColor);
		}
		// The delay keeps counting down after reaching zero, so a new trigger is accepted
		// immediately once it is at or below zero.
		this.flashDelay -= this.world.delta;

	}

	@Override
	protected void process(Entity e) {
		// Guard needed because checkProcessing can also return true while the terrain camera is
		// still unset.
		if(!this.flashActive) return;
		CameraFlashTarget flash = cftMapper.getSafe(e);
		Display display = dMapper.get(e);
		// UI and cursor layers are never lightened; entities whose CameraFlashTarget is marked
		// exempt are skipped as well.
		boolean shouldFlash = display.z != ZList.UI_F && display.z != ZList.UI_C && display.z != ZList.UI_B && 
				display.z != ZList.CURSOR && (flash == null || !flash.exempt);
		if(shouldFlash){
			this.tmpColor.set(this.flashPower, this.flashPower, this.flashPower, 1f);
			display.displayable.setLightenColor(this.tmpColor);
		}
		
		// On the frame the flash expires, exemption is cleared so the next flash affects this
		// entity unless it is exempted again.
		if(this.flashLifespan <= 0f){
			if(flash != null) flash.exempt = false;
		}
		
	}

	@Override
	protected void end() {
		// A queued flash is started through triggerFlash with a count of 1, which starts it and
		// queues nothing further.
		if(this.queuedFlashes.size > 0 && this.flashDelay <= 0f){
			this.triggerFlash(1, this.queuedFlashes.removeIndex(0));
		}
		
		// flashActive is cleared only after process has run on the expiring frame, so that the
		// exempt flags get reset.
		if(this.flashActive && this.flashLifespan <= 0f){
			this.flashActive = false;
		}
	}
	

	@Override
	protected boolean checkProcessing() {
		// Keeps the system running until the terrain camera has been found, and after that only
		// while a flash is active.
		return this.flashActive || this.terrainCam == null;
	}

	/**
	 * count is capped at 5. If the delay has elapsed, one flash starts now and the rest are
	 * queued, all sharing the same exempt array; otherwise all of them are queued. For example, a
	 * count of 3 when ready starts 1 and queues 2.
	 */
	public void triggerFlash(int count, Entity... exemptEntities){
		count = Math.min(count, 5);
		if(this.flashDelay <= 0f){
			AudioManager.playSound(SoundEffect.CAMERA);
			for(Entity e : exemptEntities){
				if(cftMapper.has(e)) cftMapper.get(e).exempt = true;
			}
			this.flashLifespan = TOTAL_FLASH_LIFESPAN;
			this.flashActive = true;
			this.flashDelay = STARTING_FLASH_DELAY;
			count--;
			
			// Gives the terrain camera a 1/12 s freeze, which CameraFreezeTimeSystem counts down.
			this.terrainCam.freezeTime = 1f / 12f;
		}
		for(int i = 0; i < count; i++){
			this.queuedFlashes.add(exemptEntities);
		}
	}


	/**
	 * Copies the Bag into an array and delegates to the varargs overload; the Array overload below
	 * does the same.
	 */
	public void triggerFlash(int count, Bag<Entity> exemptEntitiesBag) {
		Entity[] entities = new Entity[exemptEntitiesBag.size()];
		for(int i = 0; i < exemptEntitiesBag.size(); i++){
			entities[i] = exemptEntitiesBag.get(i);
		}
		triggerFlash(count, entities);
	}
	
	public void triggerFlash(int count, Array<Entity> exemptEntities) {
		Entity[] entities = new Entity[exemptEntities.size];
		for(int i = 0; i < exemptEntities.size; i++){
			entities[i] = exemptEntities.get(i);
		}
		triggerFlash(count, entities);
	}
}
