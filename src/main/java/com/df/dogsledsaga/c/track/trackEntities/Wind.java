/*
 * Holds a wind stretch's state: where it occurs, its strength, rate and lifespan, the pool of gust
 * animations, and the sounds playing or fading out with their ids. The constructor builds the pool
 * and a ShuffleBag sized to it.
 */
package com.df.dogsledsaga.c.track.trackEntities;

import com.artemis.Component;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.df.dogsledsaga.display.AnimatedSprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.enums.SoundEffect;
import com.df.dogsledsaga.utils.ShuffleBag;

public class Wind extends Component {
	/** Gust animations, each twice so a new gust can start while the same kind still plays. */
	private static final String[] GUSTS = {"windGust0", "windGust1", "windGust2"};

	public FloatArray positions;
	/** 0 to 16. */
	public float strength, rate, lifespan, fadeInVolume, fadeOutVolume;
	public boolean triggered;
	public Array<AnimatedSprite> availableGustSprites = new Array<>();
	public ShuffleBag gustBag;
	public AnimatedSprite currentGust;
	public SoundEffect currentSound, fadeOutSound;
	public long currentSoundID, fadeOutSoundID;

	public Wind() {
		// Counting to twice the name count and taking i modulo the length gives each gust two
		// sprites: six in all, in the order 0, 1, 2, 0, 1, 2.
		for (int i = 0; i < GUSTS.length * 2; i++) {
			availableGustSprites.add(TextureAtlasManager.createAnimatedSprite(GUSTS[i % GUSTS.length]));
		}
		gustBag = new ShuffleBag(availableGustSprites.size);
	}
}
