/*
 * Component tracking a dog's fullness, which starts full, with a small random starting rate and
 * tuning values kept in static fields shared by every instance.
 */
package com.df.dogsledsaga.c.dogs;

import com.artemis.Component;
import com.df.dogsledsaga.enums.dogfields.race.ExhaustionRate;
import com.df.dogsledsaga.utils.Rand;

/** Responsible for a dog's, well, hunger. */
public class Hunger extends Component {
	public static float rateMax = .05f, rateMin = 0f, rateCutoffHi = .5f, rateCutoffMid = .25f, fullnessCutoffMid = .67f, fullnessCutoffLo = .33f;
	
	public float fullness, rate, rateCoefficient = 1f;
	public float timeSinceLastBreath;
	public boolean hungerRateIncreaseLock;
	public float breathTimerCoefficient = 1f;
	
	public int incidents;
	
	public ExhaustionRate exhaustionRate;
	public int exhaustionRateOffset;
	
	public boolean overRideReadyCheck;
	
	public int foodsCaught;

	public Hunger(ExhaustionRate exhaustionRate) {
		this.exhaustionRate = exhaustionRate;
		fullness = 1f;
		rate = Rand.range(rateMax * .15f);
		timeSinceLastBreath = 0f;
	}

	public static float getRateDeltaAverage(ExhaustionRate exhaustionRateOfDog) {
		// Divides the gap from full to the mid cutoff by the square of 71% of the time to hunger;
		// e.g. time 10 gives 0.33 / 7.1² ≈ 0.0065.
		return (1f - fullnessCutoffMid) / (exhaustionRateOfDog.getTimeToHunger() * .71f * exhaustionRateOfDog.getTimeToHunger() * .71f);
	}
}
