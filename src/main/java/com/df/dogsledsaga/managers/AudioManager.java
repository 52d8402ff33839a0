package com.df.dogsledsaga.managers;

import com.badlogic.gdx.audio.Sound;
import com.df.dogsledsaga.DogSledSaga;
import com.df.dogsledsaga.enums.SoundEffect;

/**
 * Sounds are loaded by the game's asset manager as sfx/<name><ext>; one Sound is shared per file.
 */
public class AudioManager {

	/**
	 * One place for the extension, so every lookup builds the same path, such as sfx/<name>.wav.
	 */
	public static String getSoundExt() {
		return ".wav";
	}

	public static Sound getSoundInstance(String fileName) {
		return DogSledSaga.assetManager.get("sfx/" + fileName + getSoundExt(), Sound.class);
	}

	/**
	 * An effect with several variants gives a random one.
	 */
	public static Sound getSoundInstance(SoundEffect e) {
		return getSoundInstance(e.getName());
	}

	public static long playSound(SoundEffect e) {
		return playSound(e, 1f, false);
	}

	public static long playSound(SoundEffect e, float volume) {
		return playSound(e, volume, false);
	}

	public static long playSound(SoundEffect e, boolean loop) {
		return playSound(e, 1f, loop);
	}

	public static long playSound(SoundEffect e, float volume, boolean loop) {
		Sound sound = getSoundInstance(e);
		// Returns the play id that the shared Sound needs to stop or adjust this one instance.
		return loop ? sound.loop(volume) : sound.play(volume);
	}

	public static void stopAllSounds() {
		// Stops every variant's file, since getSoundInstance(e) may have played any of them.
		for (SoundEffect e : SoundEffect.values())
			for (String name : e.getAllNames())
				getSoundInstance(name).stop();
	}
}
