package com.df.dogsledsaga.systems.race;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.systems.EntityProcessingSystem;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.dogs.Fame;
import com.df.dogsledsaga.c.food.Food;
import com.df.dogsledsaga.enums.FameTrigger;

public class FameSystem extends EntityProcessingSystem {
	
	@Mapper ComponentMapper<Fame> fMapper;
	@Mapper ComponentMapper<DogData> ddMapper;
	
	public FameSystem() {
		super(Aspect.getAspectForAll(Fame.class));
	}

	@Override
	protected void process(Entity e) {
	}

	public static int incrementFoodFamePotential(Food f, FameTrigger trigger){
		f.famePoints += trigger.getPoints();
		return trigger.getPoints();
	}
	
	public static float grantFame(Fame fame, DogData dogData, FameTrigger trigger) {
		return FameSystem.grantFame(fame, dogData, trigger.getPoints());
	}

	/**
	 * Grants fame points to a dog. The gain grows with the raw fame already earned this race,
	 * and the dog's total fame grows further with the fame it had at race start.
	 * @return the gain before the race-start fame multiplier
	 */
	public static float grantFame(Fame fame, DogData dogData, int famePoints){
		// Each raw point earned earlier this race adds 50% to new gains: with 2 raw already, 3
		// points give 3 × 2 = 6.
		float cookieBonusMultiplier = (1.0f + (fame.rawFameThisRace * 0.5f));
		float gain = famePoints * cookieBonusMultiplier;
		
		// Every full 10 fame held at race start adds another half multiplier: start fame 25 turns
		// a gain of 6 into 6 × 2 = 12.
		dogData.fame += gain * (1 + Math.floor(fame.fameAtRaceStart / 10.0f) / 2.0f);
		fame.rawFameThisRace += famePoints;
		return gain;
	}

}
