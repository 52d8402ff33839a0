/*
 * Shows a translucent, blue-lightened copy of a dog's current animation one frame behind the body,
 * on the body's under-effect layer, while the dog's skill is active. activateSpeedGhost attaches
 * the component and loads the sprite for the current body state. Each frame, the sprite is
 * reloaded when the body state changes. Once the skill is no longer active, the component is
 * removed and the layer cleared.
 */
package com.df.dogsledsaga.systems.statuseffects;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.c.dogs.DogBody;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.dogs.skills.Skill;
import com.df.dogsledsaga.c.dogs.statuseffects.SpeedGhost;
import com.df.dogsledsaga.c.team.Jumper;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Range;

public class SpeedGhostSystem extends GamePausableProcessingSystem {
	@Mapper ComponentMapper<SpeedGhost> sgMapper;
	@Mapper ComponentMapper<DogBody> dbMapper;
	@Mapper ComponentMapper<DogData> ddMapper;
	@Mapper ComponentMapper<Skill> sMapper;
	@Mapper ComponentMapper<Jumper> jMapper;
	
	/**
	 * The lighten color is 0, 29 and 102 out of 255 for red, green and blue, at full alpha.
	 */
	private Color lightenColor = new Color(0f, 29/255f, 102/255f, 1);

	public SpeedGhostSystem(IPausableScreen screen) {
		super(Aspect.getAspectForAll(SpeedGhost.class), screen);
	}

	@Override
	protected void process(Entity e) {
		SpeedGhost speedGhost = sgMapper.get(e);
		DogBody dogBody = dbMapper.get(e);
		Skill skill = sMapper.get(e);
	
		if(!skill.active)  {
			e.removeComponent(speedGhost);
			e.changedInWorld();
			dogBody.display.setSprite(DogBody.NSLayer.UNDER_EFFECT.ordinal(), null);
		}
		else {
			// The layer is cleared while the dog's jump height is above zero. The sprite is only
			// set again on a body state change, so after landing the ghost stays hidden until the
			// state changes.
			if(jMapper.get(e).height > 0) dogBody.display.setSprite(DogBody.NSLayer.UNDER_EFFECT.ordinal(), null);
			
			if(dogBody.state != speedGhost.state) {
				updateSpeedGhostState(speedGhost, dogBody, ddMapper.get(e));
			}
			
			speedGhost.animatedSprite.setLightenColor(lightenColor);
			speedGhost.animatedSprite.setColor(1,1,1,0.67f);
			// The ghost trails one frame behind with wraparound, so body frame 0 of 4 frames gives
			// ghost frame 3.
			speedGhost.animatedSprite.setCurrentFrame(Range.mod(dogBody.currentAnimatedSprite.getCurrentFrame() - 1, dogBody.currentAnimatedSprite.getNumFrames()));
		}
	}	

	/**
	 * SpeedBoostSkillSystem calls this on its first active frame. The entity must also carry
	 * Skill, Jumper, DogBody and DogData, because process and the state update read them.
	 */
	public void activateSpeedGhost(Entity e) {
		SpeedGhost speedGhost = new SpeedGhost();
		e.addComponent(speedGhost);
		e.changedInWorld();
		updateSpeedGhostState(speedGhost, dbMapper.get(e), ddMapper.get(e));
	}
	
	private void updateSpeedGhostState(SpeedGhost speedGhost, DogBody dogBody, DogData dogData) {
		speedGhost.state = dogBody.state;
		speedGhost.animatedSprite = dogBody.state.getAnimatedSprite(dogData.breed.getInternalName());
		dogBody.display.setSprite(DogBody.NSLayer.UNDER_EFFECT.ordinal(), speedGhost.animatedSprite);
	}
	


}
