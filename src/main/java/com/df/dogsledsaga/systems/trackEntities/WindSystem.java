/*
 * Runs wind zones. When the team passes a wind entity's track x, the entity gets a 10-second
 * lifespan and jumps to its next queued position, or is marked triggered once the queue is empty.
 * While the lifespan lasts, strength random-walks within 0 to 16, and afterwards it decays to
 * zero. Strength sets the gust animation speed and picks which WIND sound loops, and sound changes
 * crossfade over about a second. Gust sprites inside the entity's NestedSprite are started at
 * positions drawn from shuffle bags over fixed x and y values.
 */
package com.df.dogsledsaga.systems.trackEntities;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.track.trackEntities.Wind;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.display.AnimatedSprite;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.enums.SoundEffect;
import com.df.dogsledsaga.managers.AudioManager;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.Range;
import com.df.dogsledsaga.utils.ShuffleBag;

public class WindSystem extends GamePausableProcessingSystem {
	
	@Mapper ComponentMapper<Wind> wMapper;
	@Mapper ComponentMapper<WorldPos> tpMapper;
	@Mapper ComponentMapper<Display> dMapper;
	
	// gust sprite bags
	private ShuffleBag posXBag = new ShuffleBag(10);
	/**
	 * The array is sized from the bag's 10 slots and filled in the constructor.
	 */
	private float[] posXValues = new float[posXBag.getSize()];
	private ShuffleBag posYBag;
	private float[] posYValues;
	
	private WorldPos teamWorldPos;
	
	public WindSystem(IPausableScreen raceScreen) {
		super(Aspect.getAspectForOne(Wind.class), raceScreen);
		for(int i = 0; i<posXBag.getSize(); i++) {
			// prog steps 0, 1/9, …, 1, so the first value maps to 60 and the last to 320.
			float prog = (float)i/(posXBag.getSize()-1);
			posXValues[i] = Range.toRange(prog, 60, 320);
		}
		// Six y positions are built the same way, with prog from 0 to 1 mapped onto 118..212.
		posYBag = new ShuffleBag(6);
		posYValues = new float[posYBag.getSize()];
		for(int i = 0; i<posYBag.getSize(); i++) {
			float prog = (float)i/(posYBag.getSize()-1);
			posYValues[i] = Range.toRange(prog, 118, 212);
		}
	}
	public WindSystem() {
		this(null);
	}
	
	@Override
	protected void begin() {
		if(teamWorldPos==null) {
			teamWorldPos = world.getManager(TagManager.class).getEntity("Team").getComponent(WorldPos.class);
		}
	}

	@Override
	protected void process(Entity e) {
		Wind wind = wMapper.get(e);
		WorldPos worldPos = tpMapper.get(e);
		Display display = dMapper.get(e);
		
		float d = world.getDelta();
		
		float prevStrength = wind.strength;
		
		float dist = worldPos.x-teamWorldPos.x;
		
		// Triggering needs the team past the wind (dist < 0) and a positive track x. Each pass
		// resets the lifespan to 10, and triggered stops further passes once the positions run
		// out.
		if(dist < 0f && worldPos.x>0f && !wind.triggered) {
			wind.lifespan = 10f;
			if(wind.positions.size>0) {
				worldPos.x = wind.positions.removeIndex(0);
			}else {
				wind.triggered = true;
			}
		}
		
		// ramp up, ramp down behavior
		if(wind.lifespan > 0f) {
			// strength, lifespan
			wind.lifespan -= d;
			// Rate random-walks by ±0.05 within ±0.2. If strength leaves 0..16, the step is undone
			// and overshot the other way, and the rate reverses at half size. For example, 15.9
			// with rate 0.2 gives 16.1, which becomes 15.7 with rate -0.1.
			wind.rate += Rand.range(-0.05f, 0.05f);
			wind.rate = Range.limit(wind.rate, -0.2f, 0.2f);
			wind.strength += wind.rate;
			if(!Range.check(wind.strength, 0f, 16f)) {
				wind.strength -= wind.rate*2f;
				wind.rate *= -0.5f;
			}
		}else if(wind.strength>0f) {
			// just strength
			wind.strength -= 0.13200001f;
			// The clamp makes the decay end exactly at 0, which ends gusts and sound below.
			wind.strength = Math.max(wind.strength, 0f);
		}
		
		// gust sprites
		if((wind.strength>0f || wind.lifespan>0f) && (wind.currentGust==null || wind.currentGust.getProgress()>0.25f)) {
			// A new gust starts when there is none yet or the current one is past 25% progress.
			// The chosen index is used both for the animation and for the matching child of the
			// NestedSprite.
			int i = wind.gustBag.grab();
			wind.currentGust = wind.availableGustSprites.get(i);
			wind.currentGust.setCurrentFrame(0);
			NestedSprite ns = (NestedSprite)display.displayable;
			ns.setSpriteVisible(i, true);
			ns.setSpritePos(i, posXValues[posXBag.grab()], posYValues[posYBag.grab()]);
		}
		
		// gust sprite speed and completion
		float prevFPS = calcFPS(prevStrength);
		float newFPS = calcFPS(wind.strength);
		for(int i = 0; i<wind.availableGustSprites.size; i++) {
			AnimatedSprite gust = wind.availableGustSprites.get(i);
			if(prevFPS!=newFPS) gust.setFps(newFPS);
			gust.advanceTime(d);
			// Finished gusts are hidden but stay in the list for reuse.
			if(gust.isComplete()) {
				((NestedSprite)display.displayable).setSpriteVisible(i, false);
			}
		}
		
		// sounds
		if(wind.strength>0f || wind.lifespan>0f) {

			// The sound level is floor(strength/16*5). For example, strength 7 gives floor(2.1875)
			// = 2, so WIND2.
			int newSoundIndex = calcSound(wind.strength);
			
			if(calcSound(prevStrength)!=newSoundIndex || wind.currentSound==null) {
				if(wind.currentSound!=null) swapSoundToFadeout(wind);
				// Off iOS the new loop fades in from 0.01. On iOS it starts at full volume.
				wind.fadeInVolume = Gdx.app.getType()!=Application.ApplicationType.iOS ? 0.01f : 1f;
				// Enum.valueOf requires a WIND constant for every reachable index, or it throws.
				wind.currentSound = SoundEffect.valueOf("WIND"+newSoundIndex);
				wind.currentSoundID = AudioManager.playSound(wind.currentSound, wind.fadeInVolume, true);
			}
			
		}else {
			if(wind.currentSound!=null) {
				swapSoundToFadeout(wind);
				wind.currentSound = null;
			}
		}
		// Volume rises by the frame delta, so a fade-in takes about one second.
		if(wind.fadeInVolume<1f && wind.currentSound!=null) {
			wind.fadeInVolume += d;
			wind.fadeInVolume = Math.min(wind.fadeInVolume, 1f);
			AudioManager.getSoundInstance(wind.currentSound.getName()).setVolume(wind.currentSoundID, wind.fadeInVolume);
		}
		// The fade-out falls from 1 by the frame delta and stops the sound once it reaches zero.
		if(wind.fadeOutSound!=null) {
			wind.fadeOutVolume -= d;
			if(wind.fadeOutVolume>0f) {
				AudioManager.getSoundInstance(wind.fadeOutSound.getName()).setVolume(wind.fadeOutSoundID, wind.fadeOutVolume);
				
			}else {
				AudioManager.getSoundInstance(wind.fadeOutSound.getName()).stop();
				wind.fadeOutSound = null;
			}
			
		}
		
	}

	private float calcFPS(float strength) {
		// The strength fraction is floored to tenths before mapping onto 14..30 fps, so speed
		// changes in ten steps rather than every frame.
		return Range.toRange((float)(Math.floor((strength/16f)*10f)/10), 14f, 30f);
	}
	private int calcSound(float strength) {
		return (int)Math.floor((strength/16f)*5f);
	}
	
	/**
	 * Any sound still fading is stopped first, so only one fades at a time. Off iOS the current
	 * sound moves into the fade-out slot at volume 1, while on iOS it is stopped at once.
	 */
	public void swapSoundToFadeout(Wind wind) {
		if(wind.fadeOutSound!=null) AudioManager.getSoundInstance(wind.fadeOutSound.getName()).stop();
		if(Gdx.app.getType()!=Application.ApplicationType.iOS) {
			wind.fadeOutSound = wind.currentSound;
			wind.fadeOutSoundID = wind.currentSoundID;
			wind.fadeOutVolume = 1f;
		}else {
			AudioManager.getSoundInstance(wind.currentSound.getName()).stop();
		}
	}

}
