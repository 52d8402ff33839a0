package com.df.dogsledsaga.c.dogs;

import com.artemis.Component;
import com.badlogic.gdx.math.Vector2;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.enums.dogfields.race.DogDuty;
import com.df.dogsledsaga.enums.dogfields.race.DogSpeed;

/** A dog's state in a race (and on the menu screens, where only animate and nestedSprite matter). */
public class RaceDog extends Component {
	public NestedSprite nestedSprite;
	/**
	 * True by default, so a new dog animates until this is turned off.
	 */
	public boolean animate = true;
	public int linePos;
	public DogDuty duty;
	public DogData raceStartDogData;
	public int raceOpinion;

	public DogSpeed speedLevel = DogSpeed.FAST;
	public float speedLevelTime;
	public boolean lockSpeedLevel;
	/** Multiplied by boosts and divided back when they end. */
	public float speedCoefficient = 1f;

	public boolean spraySnow;
	public boolean blockBreath;
	public boolean missCatches;
	public int consecutiveCatches;

	public boolean dragging;
	public int dragDir;
	/**
	 * Created with the component, so it is not null at start; update it with set rather than
	 * replacing it.
	 */
	public Vector2 dragStart = new Vector2();

	public boolean tangled, tangleProne, tangleBlocked;
	public float tangleTime;
}
