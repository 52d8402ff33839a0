package com.df.dogsledsaga.c.dogs.skills;

import com.artemis.Component;
import com.badlogic.gdx.utils.FloatArray;
import com.df.dogsledsaga.utils.Rand;

/**
 * One trigger per skill level, in ascending order. Positions are in race-length units that
 * SkillSystem scales by team size (x100 screens for 3 dogs), so a longer race reaches more of them.
 */
public class Skill extends Component {
	/** Triggers are spread over this span, one per equal segment, each in the back 80% of its segment. */
	public static final float TRIGGER_SPAN = 0.5f;

	public FloatArray triggerPositions;
	/** Triggers left; the next one is at triggerPositions.size - count. */
	public int count;
	public boolean active;
	public float activeTime;
	public boolean blocked;

	public Skill(int skillLevel) {
		triggerPositions = new FloatArray(skillLevel);
		// Math.max guards level 0 against dividing by zero; the loop then adds nothing.
		float segment = TRIGGER_SPAN / Math.max(skillLevel, 1);
		for (int i = 0; i < skillLevel; i++) {
			// Level 2 gives segments of 0.25, so its triggers fall within 0.05–0.25 and 0.3–0.5.
			triggerPositions.add((i + Rand.range(0.2f, 1f)) * segment);
		}
		count = skillLevel;
	}
}
