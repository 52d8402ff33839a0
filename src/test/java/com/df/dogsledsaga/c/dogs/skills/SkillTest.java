/*
 * Checks that a Skill of level 0 to 6 gets exactly that many trigger positions, strictly rising,
 * above zero and no greater than TRIGGER_SPAN.
 */
package com.df.dogsledsaga.c.dogs.skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SkillTest {
	@Test
	public void oneAscendingTriggerPerLevelWithinSpan() {
		for (int level = 0; level <= 6; level++) {
			Skill skill = new Skill(level);
			assertEquals(level, skill.count);
			assertEquals(level, skill.triggerPositions.size);
			float prev = 0;
			for (int i = 0; i < level; i++) {
				float pos = skill.triggerPositions.get(i);
				assertTrue(pos > prev && pos <= Skill.TRIGGER_SPAN);
				prev = pos;
			}
		}
	}
}
