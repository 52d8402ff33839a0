/*
 * Runs the scripted demo between races, branching on teamData.raceCount. show rewrites the team
 * for the next step (skills, faults, happiness, league, money) and then stores the next track in
 * RaceTrackManager. setTopics picks the messages and destination for the same count, and shows the
 * destination directly when no topics are left. show calls setTopics itself only for count 0.
 * setTopics for count 1 reads sadDogData, so show must pick that dog first.
 */
package com.df.dogsledsaga.screens;

import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.DemoOverseer;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.enums.League;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.enums.dogfields.dynamics.HappinessLevel;
import com.df.dogsledsaga.enums.racetrackfields.ObstacleDensity;
import com.df.dogsledsaga.enums.racetrackfields.RestockDensity;
import com.df.dogsledsaga.enums.racetrackfields.SnowQuality;
import com.df.dogsledsaga.factories.RaceTrackFactory;
import com.df.dogsledsaga.managers.RaceTrackManager;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.messages.demo.DemoRaceTwoTopic;
import com.df.dogsledsaga.messages.demo.DemoStartTopic;
import com.df.dogsledsaga.messages.demo.DemoWeekStep;
import com.df.dogsledsaga.messages.topics.GenericMessageTopic;
import com.df.dogsledsaga.messages.topics.GenericTextMessageTopic;
import com.df.dogsledsaga.messages.topics.IMessageTopic;
import com.df.dogsledsaga.utils.DemoUtils;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.ShuffleBag;

public class DemoBetweenRaceScreen extends MessageScreen {

	/**
	 * The dog picked as saddest in show's count-1 branch, passed to DemoRaceTwoTopic in setTopics.
	 */
	private DogData sadDogData;
	
	@Override
	public void show() {
		super.show();
		ScreenManager.getInstance().disposeScreen(ScreenList.RACE);
		
		TeamData teamData = TeamDataManager.getTeamData();
		
		// Defaults for the scripted track; each branch may override them, and a count of 3 or more
		// keeps them with time 0.
		float time = 0;
		SnowQuality snowQuality = SnowQuality.FLAWLESS;
		RestockDensity restockDensity = RestockDensity.EXCESSIVE;
		ObstacleDensity obstacleDensity = ObstacleDensity.FEW;
		
		switch (teamData.raceCount) {
			
			case 0:
				// With fewer than 3 dogs a new DemoOverseer is created and the empty topic list
				// makes setTopics add DemoStartTopic. Otherwise each dog is reset using the
				// overseer's bags, which assumes the overseer already exists.
				if (teamData.dogDatas.size < 3) {
					teamData.demoOverseer = new DemoOverseer();
					Array<IMessageTopic> topics = new Array<IMessageTopic>(1);
					setTopics(topics, DemoUtils.getNextScreen());
				} else {
					for (DogData dogData : teamData.dogDatas) {
						dogData.happiness = 1;
						dogData.skillLevel = 0;
						dogData.skillType = DemoOverseer.skills[teamData.demoOverseer.skillBag.grab()];
						dogData.faultType = DemoOverseer.faults[teamData.demoOverseer.faultBag.grab()];
					}
					Array<IMessageTopic> topics = new Array<IMessageTopic>(1);
					setTopics(topics, DemoUtils.getNextScreen());
				}
				time = 1.25f;
				break;
				
			case 1:
				teamData.currentLeague = League.TWO;
				
				// Pick the saddest dog, visiting the team in shuffled order
				float lowestHappiness = 1;
				// Visits dogs in shuffled order. Because the comparison is strict, the first dog
				// visited at the lowest happiness wins ties, giving a random pick among equally
				// sad dogs.
				ShuffleBag dogShuffler = new ShuffleBag(teamData.dogDatas.size);				
				for (int i = 0; i < teamData.dogDatas.size; i++) {
					DogData dogData = teamData.dogDatas.get(dogShuffler.grab());
					if (dogData.happiness < lowestHappiness || sadDogData == null) {
						lowestHappiness = dogData.happiness;
						sadDogData = dogData;
					}
				}
				
				for (DogData dogData : teamData.dogDatas) {
					dogData.skillLevel = Rand.intRange(1, 2);
					if (sadDogData.id == dogData.id) {
						// The sad dog gets BAD happiness with 0.5. Every other dog gets a random
						// level from OKAY to GREAT by ordinal, with 0.5 or 0 chosen by coin flip.
						dogData.happiness = HappinessLevel.getNewHappinessValue(
								HappinessLevel.BAD.getValue(), 0.5f);
					} else {
						dogData.happiness = HappinessLevel.getNewHappinessValue(
								HappinessLevel.values()[Rand.intRange(
										HappinessLevel.OKAY.ordinal(), HappinessLevel.GREAT.ordinal())].getValue(), 
								Rand.chance() ? 0.5f : 0);													
					}
				}
				
				snowQuality = SnowQuality.PRISTINE;
				obstacleDensity = ObstacleDensity.SOME;
				time = 1.5f;
				
				break;
				
			case 2:
				// With fewer than 4 dogs, this moves the team to League 3 and raises money to at
				// least calculateHireCost(3). Otherwise the last dog in the list gets random
				// traits and the race starts at once.
				if (teamData.dogDatas.size < 4) {
					teamData.currentLeague = League.THREE;
					teamData.money = Math.max(teamData.money, HireDogScreen.calculateHireCost(3));
				} else {
					DogData newDog = teamData.dogDatas.peek();
					
					newDog.skillType = DemoOverseer.skills[teamData.demoOverseer.skillBag.grab()];
					newDog.faultType = DemoOverseer.faults[teamData.demoOverseer.faultBag.grab()];
					
					newDog.happiness = HappinessLevel.getNewHappinessValue(
							HappinessLevel.values()[Rand.intRange(
									HappinessLevel.OKAY.ordinal(), HappinessLevel.GREAT.ordinal())].getValue(), 
							Rand.chance() ? 0.5f : 0);
					newDog.skillLevel = Rand.intRange(1, 2);

					ScreenManager.getInstance().show(ScreenList.RACE);
				}

				break;
		}
		
		// Count 2 uses a normal league track; every other count uses the scripted parameters
		// chosen above.
		if (teamData.raceCount == 2) {
			RaceTrackManager.raceTrack = RaceTrackFactory.createRaceTrack(teamData.currentLeague);
		} else {
			RaceTrackManager.raceTrack = RaceTrackFactory.createRaceTrack(
				3, time, 0, 100, snowQuality, restockDensity, obstacleDensity);
		}
	}
	
	@Override
	public void setTopics(Array<IMessageTopic> topics, ScreenList destination) {
		TeamData teamData = TeamDataManager.getTeamData();
		
		switch (teamData.raceCount) {
			
			case 0:
				if (teamData.dogDatas.size < 3) {
					topics.add(new DemoStartTopic());
				} else {
					topics.add(new GenericTextMessageTopic("Nice team! Get ready for your first race!"));
				}
				break;
			
			case 1:
				
				topics.insert(0, new DemoRaceTwoTopic(sadDogData));
				break;
				
			case 2:
				// The week-step topic goes first, the hire notice goes last, and the passed
				// destination is replaced by HIRE.
				topics.insert(0, new GenericMessageTopic(new DemoWeekStep(2)));
				topics.add(new GenericTextMessageTopic("Climbing up to League 3, you'll need 4 dogs."
						+ " Time to hire a new one!"));
				destination = ScreenList.HIRE;
				break;
			
			case 3:
				// Drops any incoming topics so only the closing message is shown.
				topics.clear();
				topics.add(new GenericTextMessageTopic("Thanks for playing the demo!\n\n@TrailStudio\ntrailstudio.example\n\n"));
				break;
		}
		
		// No topics left means nothing to display, so the destination is shown at once.
		if (topics.size == 0) {
			ScreenManager.getInstance().show(destination);
		} else {
			super.setTopics(topics, destination);
		}
	}
	
}
