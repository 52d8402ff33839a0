/*
 * Builds bare race tracks from a lighting scheme name and snow and night flags, and checks which
 * weathers WeatherFav.matches accepts for each.
 */
package com.df.dogsledsaga.c.dogs.favorites;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.df.dogsledsaga.c.display.LightingScheme;
import com.df.dogsledsaga.c.track.RaceTrack;

public class WeatherFavTest {
	/**
	 * Returns the matching names space-separated in the fixed order Snow, Fog, Clear, Night, or an
	 * empty string if none match.
	 */
	private static String matching(String schemeName, boolean snowFall, boolean night) {
		RaceTrack track = new RaceTrack();
		track.lightingScheme = new LightingScheme();
		track.lightingScheme.name = schemeName;
		track.snowFall = snowFall;
		track.night = night;
		String found = "";
		for (String weather : new String[] {"Snow", "Fog", "Clear", "Night"})
			if (WeatherFav.matches(track, weather)) found += weather + " ";
		return found.trim();
	}

	@Test
	public void favouriteWeatherMatchesTheTrack() {
		assertEquals("Clear", matching("day", false, false));
		// Snow takes the place of Clear, a scheme named "Morning Fog" gives Fog, and the night
		// flag adds Night beside Clear or Snow.
		assertEquals("Snow", matching("day", true, false));
		assertEquals("Fog", matching("Morning Fog", false, false));
		assertEquals("Clear Night", matching("night", false, true));
		assertEquals("Snow Night", matching("night", true, true));
	}
}
