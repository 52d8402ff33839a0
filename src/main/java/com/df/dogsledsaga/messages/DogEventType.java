/*
 * Each constant pairs an icon color with, for the happiness events only, the tail of a sentence.
 * getString builds the full report from the dog after the change (subject) and, for three events,
 * its copy from before (prev). getIconString builds a short stacked label from the after value
 * alone. Callers fetch the color separately through getIconColor.
 */
package com.df.dogsledsaga.messages;

import com.badlogic.gdx.graphics.Color;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.enums.dogfields.dynamics.HappinessLevel;
import com.df.dogsledsaga.enums.dogfields.traits.PosAptitude;
import com.df.dogsledsaga.utils.SaveUtils;
import com.df.dogsledsaga.utils.StringUtils;

/**
 * A change to a dog reported after a race or a week of rest. The icon shows the dog's value after
 * the change; the description may compare it with the value before (prev).
 */
public enum DogEventType {
	EXHAUSTED(CommonColor.RED_VAL, " went hungry too often this race, and lost a level of happiness."),
	HALF_EXHAUSTED(CommonColor.RED_VAL, " went hungry a few times this race, and lost half a level of happiness."),
	OVERWORKED(CommonColor.RED_VAL, " has raced too long without a rest, and lost a level of happiness."),
	HALF_OVERWORKED(CommonColor.RED_VAL, " is getting worn out from racing, and lost half a level of happiness."),
	FAV_FULL(CommonColor.GREEN_VAL, " got plenty of [posess] favorite thing this race, and gained a level of happiness."),
	FAV_HALF(CommonColor.GREEN_VAL, " got some of [posess] favorite thing this race, and gained half a level of happiness."),
	SKILL_UP(CommonColor.GREEN_VAL, null),
	SPECIALTY(CommonColor.BLUE_VAL, null),
	SPECIALTY_UP(CommonColor.BLUE_VAL, null),
	STRUGGLING(Color.ORANGE, null),
	FAME_LVL(CommonColor.BLUE_VAL, null),
	REST_LOW_HAPPINESS(CommonColor.GREEN_VAL, " rested this week, but is too unhappy to recover fully, and gained half a level of happiness."),
	FIRSTWEEK_REST_HAPPINESS(CommonColor.GREEN_VAL, " took a week off to rest, and gained half a level of happiness."),
	REST_FULL_HAPPINESS(CommonColor.GREEN_VAL, " has had a good long rest, and gained a level of happiness.");

	private final Color iconColor;
	/** The rest of the sentence after the dog's name, for the happiness events. */
	private final String text;

	/**
	 * The CommonColor is resolved to a Color once, when the constant is built. STRUGGLING passes a
	 * libGDX Color and uses the other constructor.
	 */
	DogEventType(CommonColor color, String text) {
		this(color.get(), text);
	}

	DogEventType(Color color, String text) {
		this.iconColor = color;
		this.text = text;
	}

	/**
	 * The five constants with null text each get their own case, so the default never meets a null
	 * text. prev is read only by SKILL_UP, SPECIALTY_UP and FAME_LVL. For example, SKILL_UP with
	 * prev at 2 and subject at 3 gives "<name>'s skill level rose from 2 to 3."
	 */
	public String getString(DogData subject, DogData prev) {
		switch (this) {
			case SKILL_UP:
				return subject.name + "'s skill level rose from " + prev.skillLevel + " to " + subject.skillLevel + ".";
			case SPECIALTY:
				return subject.name + " has become a " + StringUtils.firstCap(subject.specialty.toString()) + " specialist!";
			case SPECIALTY_UP:
				return subject.name + "'s " + StringUtils.firstCap(subject.specialty.toString()) + " specialty rose from level "
						+ prev.specialtyLvl + " to " + subject.specialtyLvl + ".";
			case STRUGGLING:
				// The position is taken from the top of the dog's duty history, so that history
				// must not be empty when this event is reported.
				return subject.name + " struggles in the " + StringUtils.firstCap(subject.dutyHistory.peek().toString())
						+ " position, and will never make it " + subject.sex.getPosessivePronoun() + " specialty.";
			case FAME_LVL:
				// Raw fame on both sides goes through the same level calculation, so the sentence
				// compares levels, not fame points.
				return subject.name + "'s fame level rose from " + SaveUtils.calculateFameLvl(prev.fame) + " to "
						+ SaveUtils.calculateFameLvl(subject.fame) + "! Sponsors will take notice.";
			default:
				// Happiness events append their text to the name and swap in the dog's possessive
				// pronoun. A Female dog with FAV_HALF reads "<name> got some of her favorite thing
				// this race, ...".
				return subject.name + text.replace("[posess]", subject.sex.getPosessivePronoun());
		}
	}

	/**
	 * The newlines stack the label over several lines. Each case shows only the current value,
	 * never prev.
	 */
	public String getIconString(DogData subject) {
		switch (this) {
			case SKILL_UP:
				return "Skill\nlevel:\n" + subject.skillLevel;
			case SPECIALTY:
			case SPECIALTY_UP:
				return "Specialty:\n" + subject.specialty + "\nlvl " + subject.specialtyLvl;
			case STRUGGLING:
				return "Aptitude:\n" + PosAptitude.STRUGGLE;
			case FAME_LVL:
				return "Fame\nlevel:\n" + SaveUtils.calculateFameLvl(subject.fame);
			default:
				// Every happiness event shows the level that HappinessLevel derives from the dog's
				// raw happiness.
				return "Happiness\nlevel:\n" + HappinessLevel.getHappinessLevel(subject.happiness);
		}
	}

	public Color getIconColor() {
		return iconColor;
	}
}
