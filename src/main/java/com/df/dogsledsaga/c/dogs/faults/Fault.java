package com.df.dogsledsaga.c.dogs.faults;

import com.artemis.Component;
import com.df.dogsledsaga.utils.Range;
import com.df.dogsledsaga.utils.ShuffleBag;
import com.df.dogsledsaga.utils.Tweens;

/** A dog's fault timing; FaultSystem grabs chanceBag at each check and a 1 starts the fault. */
public class Fault extends Component {
	public static final int BAG_SIZE = 10;

	public boolean active;
	public float lifespan;
	public float totalLifespan;
	public float checkTimer;
	/**
	 * Empty until the constructor fills it.
	 */
	public ShuffleBag chanceBag = new ShuffleBag();
	public boolean queueActivation;
	public boolean blocked;

	/** The bag holds 1 to 4 ones in BAG_SIZE, fewer for happier dogs (happiness 0 to 1). */
	public Fault(float happiness, float totalLifespan) {
		this.totalLifespan = totalLifespan;
		// Math.round rounds halves up, so a mapped 2.5 gives 3 ones and 7 zeros.
		int ones = Math.round(Range.toRange(1f - happiness, 1f, 4f));
		chanceBag.add(1, ones);
		// Zeros fill the rest, so the bag always holds exactly BAG_SIZE entries.
		chanceBag.add(0, BAG_SIZE - ones);
		// Same interval as FaultSystem uses between later checks: 1 s when miserable, 32 s when happy.
		checkTimer = Tweens.easeInOutCube(happiness, 1f, 31f, 1f);
	}
}
