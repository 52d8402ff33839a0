package com.df.dogsledsaga.managers;

import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.utils.FileUtils;
import com.df.dogsledsaga.utils.RosterUtils;

/**
 * Owns the one live team. Only a career team is saved, to dogsledsaga-data/teamData.json, so
 * demo and tutorial races never touch the career save.
 */
public class TeamDataManager {
	private static final String FILE_NAME = "teamData";
	private static TeamData teamData;

	public static TeamData getTeamData() {
		return teamData;
	}

	/**
	 * A career team comes from the save when there is one. Fresh starts a new team and hire
	 * roster; for a career it also overwrites the save, so the old one can't be continued.
	 */
	public static TeamData loadTeamData(TeamData.Type type, boolean fresh) {
		// A demo or tutorial team is always new, since only a career team is ever saved.
		if (!fresh && type == TeamData.Type.CAREER && FileUtils.fileExists(FILE_NAME + ".json")) {
			teamData = FileUtils.loadJson(TeamData.class, FILE_NAME);
		} else {
			teamData = new TeamData();
			teamData.type = type;
			if (fresh) {
				// Only a fresh start clears the hire roster.
				RosterUtils.clearRoster();
				// For a non-career team this save does nothing.
				saveTeamData();
			}
		}
		return teamData;
	}

	public static void saveTeamData() {
		if (teamData != null && teamData.type == TeamData.Type.CAREER)
			FileUtils.saveJson(teamData, FILE_NAME);
	}

	/**
	 * The dog's id is its index in dogDatas; it joins the end of the lineup. A career hire is saved
	 * at once.
	 */
	public static void addDogToTeamData(DogData d) {
		// Id equals index only while dogs are never removed or reordered.
		d.id = teamData.dogDatas.size;
		teamData.dogDatas.add(d);
		teamData.activeDogLineup.add(d.id);
		saveTeamData();
	}
}
