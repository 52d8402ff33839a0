package com.df.dogsledsaga.c.dogs.favorites;

import com.artemis.Component;
import com.artemis.World;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.track.RaceTrack;

public class WeatherFav extends Component {
	/** "Snow", "Fog", "Clear" or "Night". */
	public String weather;

	public WeatherFav(String weather) {
		this.weather = weather;
	}

	/** Checked once at race start; the favourite weather is worth a full level. */
	public static void checkTrigger(World world, RaceTrack raceTrack, FavoriteThing favoriteThing, WeatherFav weatherFav, Position dogPosition) {
		if (matches(raceTrack, weatherFav.weather)) FavoriteThing.trigger(world, favoriteThing, 1f, dogPosition);
	}

	/** Fog comes only from the lighting scheme's name; clear means neither snowfall nor fog. */
	static boolean matches(RaceTrack raceTrack, String weather) {
		// Worked out before the checks because both Fog and Clear need it; lower-casing matches
		// fog in any capitalisation.
		boolean fog = raceTrack.lightingScheme.name.toLowerCase().contains("fog");
		if (weather.equals("Snow")) return raceTrack.snowFall;
		if (weather.equals("Fog")) return fog;
		if (weather.equals("Night")) return raceTrack.night;
		// Clear ignores night, so a clear night matches both Clear and Night; any other string
		// never matches.
		return weather.equals("Clear") && !raceTrack.snowFall && !fog;
	}
}
