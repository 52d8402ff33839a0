/*
 * Chooses the screen shown before race selection by checking the current team's state in a fixed
 * order. The checks are: a demo team, a first-time player, dues owed, a dog with a queued sponsor
 * update, and a queued mentor visit with journal prompts. If none applies, race selection itself
 * is chosen. Some branches set up their target screen before returning it.
 */
package com.df.dogsledsaga.screens.utils;

import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.factories.menu.MenuStructureFactory;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.messages.topics.GenericTextMessageTopic;
import com.df.dogsledsaga.messages.topics.IMessageTopic;
import com.df.dogsledsaga.screens.MenuScreen;
import com.df.dogsledsaga.screens.MessageScreen;
import com.df.dogsledsaga.screens.SponsorScreen;

public class ScreenSelectionUtils {
	/**
	 * Side effects happen only on the branch that is taken, so the returned screen is already
	 * prepared when it is shown.
	 */
	public static ScreenList getScreenBeforeChooseRace() {
		TeamData teamData = TeamDataManager.getTeamData();
		if (teamData.type == TeamData.Type.DEMO) { // if demo team, just go to race
			return ScreenList.RACE;
		} 
		else if (teamData.raceCount == 0 && teamData.dogDatas.size < 3) { // first time player, show message to hire more dogs
			Array<IMessageTopic> topics = new Array<IMessageTopic>();
			topics.add(new GenericTextMessageTopic("Welcome to Mount St. Something!" +
					"\n\nThe owner of the Firebowl Kennel has seen potential in you and has chosen you as its next resident musher." +
					"\n\nHe has granted you three vouchers to hire dogs for your team. Take a look at the roster!"));
			// The message screen is given its text, with HIRE as the screen to go to after it, so
			// a new player is led to hiring.
			MessageScreen messageScreen = (MessageScreen) ScreenManager.getInstance().getScreenInstance(ScreenList.MESSAGE);
			messageScreen.setTopics(topics, ScreenList.HIRE);
			return ScreenList.MESSAGE;
		}
		else if (teamData.weeksTillDues < 1) { // dues are owed
			return ScreenList.DUES;
		}
		
		for (DogData dogData : teamData.dogDatas) {
			if (dogData.sponsorUpdateQueued) {
				// indexOf with false compares by equals rather than identity; the first dog with a
				// queued update wins, and its index tells SponsorScreen which dog to edit, in
				// editable mode.
				SponsorScreen.editDogIdx = teamData.dogDatas.indexOf(dogData, false);
				SponsorScreen.readOnlyMode = false;
				return ScreenList.SPONSORS;
			}
		}
		
		// The mentor menu is built only when there are prompts to show; otherwise the flow falls
		// through to CHOOSE_RACE.
		if (teamData.mentorQueued && teamData.journalPrompts.size > 0) {
			MenuScreen screen = (MenuScreen) ScreenManager.getInstance().getScreenInstance(ScreenList.MENU);
			screen.setMenuStructure(MenuStructureFactory.createMentorStructure(teamData.journalPrompts));
			return ScreenList.MENU;
		}
		
		return ScreenList.CHOOSE_RACE;
	}
}
