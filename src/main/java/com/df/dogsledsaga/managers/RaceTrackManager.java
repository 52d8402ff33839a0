package com.df.dogsledsaga.managers;

import com.df.dogsledsaga.c.track.RaceTrack;

/**
 * The track of the race being chosen or run.
 */
public class RaceTrackManager {
	/**
	 * Static and unguarded; null until something assigns it.
	 */
	public static RaceTrack raceTrack;
}
