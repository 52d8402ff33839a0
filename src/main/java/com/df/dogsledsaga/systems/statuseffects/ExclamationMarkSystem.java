/*
 * Shows a red exclamation sprite over a dog's head, fading and sliding it in while the mark is
 * active and out after it stops. The sprite lives on a separate display entity, created the first
 * time the mark is processed and tied to the dog's position through a parent-position component.
 * Spawn and despawn each last a third of a second, and whichever phase is current refills the
 * other's timer, so every activation and deactivation gets a full fade. While the mark is shown or
 * fading, the display is placed at the head's coordinate for the body's current state and frame.
 */
package com.df.dogsledsaga.systems.statuseffects;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.World;
import com.artemis.annotations.Mapper;
import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Lighting;
import com.df.dogsledsaga.c.display.LightingScheme;
import com.df.dogsledsaga.c.display.ParentPosition;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.DogBody;
import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.c.dogs.positioners.CoordinatesPerHeadStateFrame;
import com.df.dogsledsaga.c.dogs.statuseffects.ExclamationMark;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Tweens;

public class ExclamationMarkSystem extends GamePausableProcessingSystem {
	@Mapper ComponentMapper<ExclamationMark> exmMapper;
	@Mapper ComponentMapper<Display> dMapper;
	@Mapper ComponentMapper<ParentPosition> ppMapper;
	@Mapper ComponentMapper<Position> pMapper;
	@Mapper ComponentMapper<DogHead> dhMapper;
	@Mapper ComponentMapper<DogBody> dbMapper;
	

	public ExclamationMarkSystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(ExclamationMark.class), screen);
	}

	@Override protected void process(Entity e) {
		ExclamationMark excMark = exmMapper.get(e);
		
		// The display entity is made once per mark and reused across later activations.
		if(excMark.displayEntity == null) excMark.displayEntity = createDisplayEntity(world, pMapper.get(e));
		
		//Time spawn up / despawn.
		if(excMark.active) {
			if(excMark.spawnTimer > 0) {
				excMark.spawnTimer = Math.max(excMark.spawnTimer - world.delta, 0);
				// With 0.1 seconds left, prog is 0.7 and alpha 0.7. The cubic ease starts at 16
				// with a change of -16, so the mark drops from 16 pixels up toward its rest point.
				float prog = 1f - excMark.spawnTimer / 0.33333334f;
				Display display = dMapper.get(excMark.displayEntity);
				display.alpha = prog;
				display.visible = true;
				excMark.offset = (int) Tweens.easeOutCube(prog, 16, -16, 1);
			}
			// Keeping the despawn timer full while active means a later deactivation always starts
			// from a full third of a second.
			excMark.despawnTimer = 0.33333334f;
		}
		else {
			if(excMark.despawnTimer > 0) {
				excMark.despawnTimer -= world.delta;
				// Once the timer goes below zero, the sprite is hidden and the timer stays
				// negative, so this branch and the positioning below are skipped until the mark is
				// activated again.
				if(excMark.despawnTimer < 0) dMapper.get(excMark.displayEntity).visible = false;
				else {
					float prog = 1f - (excMark.despawnTimer / 0.33333334f);
					dMapper.get(excMark.displayEntity).alpha = 1f-prog;
					// The offset rises from 0 to 16 as alpha falls, so the mark lifts while it
					// fades out.
					excMark.offset = (int) Tweens.easeInCube(prog, 0, 16, 1);
				}
			}
			excMark.spawnTimer = 0.33333334f;
		}
		
		if(excMark.active || excMark.despawnTimer > 0) {
			ParentPosition parentPosition = ppMapper.get(excMark.displayEntity);
			DogHead dogHead = dhMapper.get(e);
			DogBody dogBody = dbMapper.get(e);
			CoordinatesPerHeadStateFrame.Coords coords = dogHead.positioner.getCoordinate(dogHead, dogBody.state, dogBody.currentAnimatedSprite.getCurrentFrame());
			parentPosition.xOffset = coords.x;
			// The extra 4 places the mark that many units above the head point, on top of the
			// animated offset.
			parentPosition.yOffset = coords.y + excMark.offset + 4;
		}

	}

	/**
	 * The entity starts hidden, and process makes it visible on the first spawn frame. It follows
	 * the given dog position through ParentPosition.
	 */
	public static Entity createDisplayEntity(World world, Position dogPos) {
		Entity e = world.createEntity();
				
		Sprite sprite = TextureAtlasManager.createSprite("overhead-exclamation");
		sprite.setColor(Color.RED);
		
		Display display = new Display(sprite);
		display.visible = false;
		display.z = ZList.TEAM;
		e.addComponent(display);
		e.addComponent(new Lighting(LightingScheme.LightingLayers.LAYER2));
		
		ParentPosition parentPosition = new ParentPosition(dogPos);
		e.addComponent(parentPosition);
		e.createComponent(Position.class);
	
		e.addToWorld();
		return e;
	}
}
