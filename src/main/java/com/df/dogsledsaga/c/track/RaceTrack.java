package com.df.dogsledsaga.c.track;

import com.artemis.Component;
import com.badlogic.gdx.utils.FloatArray;
import com.df.dogsledsaga.c.display.LightingScheme;
import com.df.dogsledsaga.enums.racetrackfields.ObstacleDensity;
import com.df.dogsledsaga.enums.racetrackfields.RestockDensity;
import com.df.dogsledsaga.enums.racetrackfields.SnowQuality;

/** A startPos or endPos of 0 means the track has no start gate or finish line. */
public class RaceTrack extends Component {
	public int teamSize, challenge, winnings;
	/**
	 * Since 0 means "none", a gate can never sit at position exactly 0.
	 */
	public float screenLengths, startPos, endPos;
	/** 0 (shortest) to 1 (longest). */
	public float lengthRoll;
	/** The scene editor builds its terrain on a bare track, so there is always a scheme to add. */
	public LightingScheme lightingScheme = new LightingScheme();
	public boolean snowFall, night, xmas, tutorial, keepTiles, blankAll;
	/**
	 * These three settings and the four position lists stay null until assigned.
	 */
	public SnowQuality snowQuality;
	public RestockDensity restockDensity;
	public ObstacleDensity obstacleDensity;
	public FloatArray restockPositions, treePositions, jumpPositions, windPositions;
	/** Hunger incidents a dog may collect in one race before it counts as exhausted (half of it: half exhausted). */
	public int hungerIncidentQuota = 20;
}
