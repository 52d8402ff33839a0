package com.df.dogsledsaga.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.enums.Song;
import com.df.dogsledsaga.utils.PrefsUtils;
import com.df.dogsledsaga.utils.Rand;

/**
 * Streams one song at a time from music/<Song name>.wav. A new song fades in while the old one
 * fades out, and when a song ends another with the same tag follows.
 */
public class MusicManager {
	private static final float FADE_TIME = 1.5f;

	private static Music music, fadingMusic;
	private static Song song;
	private static Song.Tag tag;
	private static boolean songEnded;

	/**
	 * Starts with no music; handles from an earlier run went with that run's audio.
	 */
	public static void init() {
		music = fadingMusic = null;
		song = null;
		songEnded = false;
	}

	public static void update(float delta) {
		// Cleared first, so an early return in playNewMusic doesn't retry it every frame.
		if (songEnded) {
			songEnded = false;
			playNewMusic(tag);
		}
		if (fadingMusic != null) {
			// Linear fade from 1 to 0 over FADE_TIME of 1.5 s; at delta 0.016 each frame takes off
			// about 0.011.
			float volume = fadingMusic.getVolume() - delta / FADE_TIME;
			if (volume <= 0) {
				release(fadingMusic);
				fadingMusic = null;
			} else {
				fadingMusic.setVolume(volume);
			}
		}
		if (music != null && music.getVolume() < 1)
			music.setVolume(Math.min(1, music.getVolume() + delta / FADE_TIME));
	}

	/**
	 * Fades to a random song with this tag, other than the one playing when there is a choice.
	 * Does nothing while music is turned off.
	 */
	public static void playNewMusic(Song.Tag newTag) {
		if (!PrefsUtils.getMusicOn())
			return;
		Array<Song> songs = new Array<>();
		for (Song s : Song.values())
			if (s != song && s.getTags().contains(newTag, true))
				songs.add(s);
		// When no other song has the tag, the current one repeats rather than leaving silence.
		if (songs.size == 0 && song != null && song.getTags().contains(newTag, true))
			songs.add(song);
		if (songs.size == 0)
			return;
		// Only after a song is found, so the playing music carries on when nothing matches.
		fadeOutMusic();
		tag = newTag;
		song = songs.get(Rand.intRange(songs.size - 1));
		music = Gdx.audio.newMusic(Gdx.files.internal("music/" + song.name() + ".wav"));
		music.setOnCompletionListener(new Music.OnCompletionListener() {
			@Override
			public void onCompletion(Music m) {
				// Handled in update, so the finished music isn't replaced inside its own callback.
				if (m == music)
					songEnded = true;
			}
		});
		// Starts silent; update raises it to 1 over FADE_TIME.
		music.setVolume(0);
		music.play();
	}

	public static void fadeOutMusic() {
		// A song still fading out is dropped at once, so only one fade-out runs at a time.
		release(fadingMusic);
		fadingMusic = music;
		music = null;
		song = null;
	}

	public static void pauseMusic() {
		if (music != null)
			music.pause();
		// A fading song is disposed rather than paused, so resumeMusic won't bring it back.
		release(fadingMusic);
		fadingMusic = null;
	}

	public static void resumeMusic() {
		if (music != null)
			music.play();
	}

	private static void release(Music m) {
		if (m != null)
			m.dispose();
	}
}
