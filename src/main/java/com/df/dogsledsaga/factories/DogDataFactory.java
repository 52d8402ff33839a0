/*
 * Builds random DogData for new dogs. The no-argument overload rolls every trait independently.
 * The roster overload then steers the result away from names and traits already in play, checking
 * name, skill, fault, favorite thing and breed in that order against the given roster dogs and,
 * for names, the current team. Null roster entries are skipped throughout.
 */
package com.df.dogsledsaga.factories;

import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.enums.dogfields.dynamics.HappinessLevel;
import com.df.dogsledsaga.enums.dogfields.traits.BreedType;
import com.df.dogsledsaga.enums.dogfields.traits.FaultType;
import com.df.dogsledsaga.enums.dogfields.traits.FavoriteThingType;
import com.df.dogsledsaga.enums.dogfields.traits.Personality;
import com.df.dogsledsaga.enums.dogfields.traits.Sex;
import com.df.dogsledsaga.enums.dogfields.traits.SkillType;
import com.df.dogsledsaga.enums.dogfields.traits.Specialty;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.utils.DogNameLoader;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.RosterUtils;

public class DogDataFactory {

	////// Fresh Dogs ///////////////////////////////////////////////
	
	public static DogData createFreshDogData(){
		DogData dogData = new DogData();
		// simple
		dogData.sex = Rand.enumEntry(Sex.class);
		dogData.name = DogNameLoader.getName(dogData.sex);
		dogData.id = -1;
		// breed
		do {
			dogData.breed = Rand.enumEntry(BreedType.class);
		} while(!dogData.breed.allowedInRoster());
		// harness color
		dogData.harnessHSV[0] = Rand.range(0f, 360f);
		dogData.harnessHSV[1] = Rand.range(0.2f, 1f);
		dogData.harnessHSV[2] = Rand.range(0.2f, 1f);
		// season and race info
		dogData.weeksOnTeam = 0;
		dogData.raceCount = 0;
		dogData.fame = 0f;
		// fault
		dogData.faultType = Rand.enumEntry(FaultType.class);
		// Happiness starts at GOOD and gets two independent chances to be adjusted through
		// getNewHappinessValue with 0.5.
		dogData.happiness = HappinessLevel.GOOD.getValue();
			for(int i = 0; i < 2; i++){
				if(Rand.chance()){
					dogData.happiness = HappinessLevel.getNewHappinessValue(dogData.happiness, 0.5f);
				}
			}
		// skillTypes
		dogData.skillType = Rand.enumEntry(SkillType.class);
		// favorite thing
		dogData.favThing = Rand.enumEntry(FavoriteThingType.class);
		dogData.favThingSubData = dogData.favThing.getRandomSubdata();
		// specialty
		do {
			dogData.naturalPos = Rand.enumEntry(Specialty.class);
		} while(dogData.naturalPos == Specialty.NONE);
		// The struggle position must differ from NONE and from the natural position, so Specialty
		// needs at least two non-NONE values for this loop to end.
		do {
			dogData.strugglePos = Rand.enumEntry(Specialty.class);
		} while(dogData.strugglePos == Specialty.NONE || dogData.strugglePos == dogData.naturalPos);
		dogData.specialty = Specialty.NONE;
		// personality
		dogData.personality = Personality.getPersonality(dogData.strugglePos);
		return dogData;
	}
	
	public static DogData createFreshDogData(Array<RosterUtils.RosterDog> rosterDogs){
		DogData data = createFreshDogData();
		checkRepeatNames(data, rosterDogs);
		rerollSkill(data, rosterDogs);
		rerollFault(data, rosterDogs);
		rerollFav(data, rosterDogs);
		rerollBreed(data, rosterDogs);
		return data;
	}
	
	////// Dog rolling ///////////////////
	
	private static void rerollSkill(DogData data, Array<RosterUtils.RosterDog> rosterDogs){
		int coinFlipCount = 0;
		for(int i = 0; i < rosterDogs.size; i++){
			if(rosterDogs.get(i) != null && rosterDogs.get(i).data.skillType.equals(data.skillType)){
				coinFlipCount++;
			}
		}
		boolean reroll = false;
		for(int i = 0; i < coinFlipCount; i++){ if(reroll || Rand.chance(0.8f)) reroll = true; }
		if(reroll){
			data.skillType = Rand.enumEntry(SkillType.class);
			rerollSkill(data, rosterDogs);
		}
	}
	
	/**
	 * Same scheme as rerollSkill, applied to the fault type.
	 */
	private static void rerollFault(DogData data, Array<RosterUtils.RosterDog> rosterDogs){
		int coinFlipCount = 0;
		for(int i = 0; i < rosterDogs.size; i++){
			if(rosterDogs.get(i) != null && rosterDogs.get(i).data.faultType.equals(data.faultType)){
				coinFlipCount++;
			}
		}
		boolean reroll = false;
		for(int i = 0; i < coinFlipCount; i++){ if(reroll || Rand.chance(0.8f)) reroll = true; }
		if(reroll){
			data.faultType = Rand.enumEntry(FaultType.class);
			rerollFault(data, rosterDogs);
		}
	}
	
	/**
	 * Same scheme for the favorite thing, with its subdata rolled again together with it so the
	 * subdata always comes from the current favorite.
	 */
	private static void rerollFav(DogData data, Array<RosterUtils.RosterDog> rosterDogs){
		int coinFlipCount = 0;
		for(int i = 0; i < rosterDogs.size; i++){
			if(rosterDogs.get(i) != null && rosterDogs.get(i).data.favThing.equals(data.favThing)){
				coinFlipCount++;
			}
		}
		boolean reroll = false;
		for(int i = 0; i < coinFlipCount; i++){ if(reroll || Rand.chance(0.8f)) reroll = true; }
		if(reroll){
			data.favThing = Rand.enumEntry(FavoriteThingType.class);
			data.favThingSubData = data.favThing.getRandomSubdata();
			rerollFav(data, rosterDogs);
		}
	}
	
	/**
	 * Uses the same draw as rerollSkill, but the breed is rerolled at most once and is not checked
	 * against the roster again; the allowedInRoster loop still applies.
	 */
	private static void rerollBreed(DogData data, Array<RosterUtils.RosterDog> rosterDogs){
		int coinFlipCount = 0;
		for(int i = 0; i < rosterDogs.size; i++){
			if(rosterDogs.get(i) != null && rosterDogs.get(i).data.breed.equals(data.breed)){
				coinFlipCount++;
			}
		}
		boolean reroll = false;
		for(int i = 0; i < coinFlipCount; i++){ if(reroll || Rand.chance(0.8f)) reroll = true; }
		if(reroll){
			do {
				data.breed = Rand.enumEntry(BreedType.class);
			} while(!data.breed.allowedInRoster());
		}
	}
	
	/**
	 * Gathers the roster names and every name on the current team, then renames the dog on any
	 * match.
	 */
	private static void checkRepeatNames(DogData data, Array<RosterUtils.RosterDog> rosterDogs){
		Array<String> namesInPlay = new Array<String>();
		for(int i = 0; i < rosterDogs.size; i++){
			if(rosterDogs.get(i) != null){
				namesInPlay.add(rosterDogs.get(i).data.name);
			}
		}
		TeamData teamData = TeamDataManager.getTeamData();
		int l = teamData.dogDatas.size;
		for(int i = 0; i < l; i++){
			namesInPlay.add(teamData.dogDatas.get(i).name);
		}
		// pick a new name on collision and recheck from the start, up to 5 times
		int attempts = 0;
		for(int i = 0; i < namesInPlay.size && attempts < 5; i++){
			if(namesInPlay.get(i).equals(data.name)){
				data.name = DogNameLoader.getName(data.sex);
				// Setting i to -1 makes the i++ restart the scan at 0, so each new name is checked
				// against all names. After 5 renames the loop stops and the last name is kept even
				// if it repeats.
				i = -1;
				attempts++;
			}
		}
	}
	
}
