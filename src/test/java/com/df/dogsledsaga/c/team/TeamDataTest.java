/*
 * Fills a career TeamData with money, counters, league, two dogs, a lineup, mixed journal entries
 * and two kinds of prompt, writes it to JSON with libGDX Json and reads it back, checking that
 * each field survives.
 */
package com.df.dogsledsaga.c.team;

import static org.junit.Assert.*;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.enums.League;
import com.df.dogsledsaga.enums.dogfields.traits.*;
import com.df.dogsledsaga.journal.GeneralJournalEntry;
import com.df.dogsledsaga.journal.prompts.SkillTypeJournalPrompt;
import org.junit.Test;

public class TeamDataTest {
	/**
	 * Gives every trait field a fixed value, the first of its enum where no particular one
	 * matters.
	 */
	private static DogData dog(int id, String name, SkillType skill) {
		DogData d = new DogData();
		d.id = id;
		d.name = name;
		d.sex = Sex.Male;
		d.breed = BreedType.values()[0];
		d.faultType = FaultType.values()[0];
		d.skillType = skill;
		d.favThing = FavoriteThingType.values()[0];
		d.personality = Personality.values()[0];
		d.specialty = Specialty.NONE;
		return d;
	}

	@Test
	public void saveAndLoadRoundTrip() {
		TeamData team = new TeamData();
		team.type = TeamData.Type.CAREER;
		team.money = 1234;
		team.raceCount = 5;
		team.weeksTillDues = 2;
		team.currentLeague = League.THREE;
		team.mentorQueued = true;
		team.dogDatas.add(dog(0, "Rex", SkillType.values()[0]));
		team.dogDatas.add(dog(1, "Bo", SkillType.values()[1]));
		// The lineup lists dog ids 1 then 0, the reverse of dogDatas, so the checks tell ids apart
		// from positions.
		team.activeDogLineup.addAll(1, 0);
		team.journalEntries.add(GeneralJournalEntry.SKILL);
		// The entry list mixes GeneralJournalEntry and SkillType values, so each must come back as
		// its own enum type.
		team.journalEntries.add(SkillType.values()[1]);
		team.journalPrompts.add(GeneralJournalEntry.HAPPINESS.getPrompt());
		team.journalPrompts.add(new SkillTypeJournalPrompt(team.dogDatas.get(1)));

		Json json = new Json();
		// The json output type writes standard quoted JSON instead of the Json class's default
		// minimal form.
		json.setOutputType(JsonWriter.OutputType.json);
		TeamData loaded = json.fromJson(TeamData.class, json.prettyPrint(team));

		assertEquals(TeamData.Type.CAREER, loaded.type);
		assertEquals(1234, loaded.money);
		assertEquals(5, loaded.raceCount);
		assertEquals(2, loaded.weeksTillDues);
		assertEquals(League.THREE, loaded.currentLeague);
		assertTrue(loaded.mentorQueued);
		assertEquals(2, loaded.dogDatas.size);
		assertEquals("Bo", loaded.dogDatas.get(1).name);
		assertEquals(SkillType.values()[1], loaded.dogDatas.get(1).skillType);
		assertEquals(1, loaded.activeDogLineup.get(0));
		assertEquals(0, loaded.activeDogLineup.get(1));
		assertEquals(team.journalEntries, loaded.journalEntries);
		assertEquals(2, loaded.journalPrompts.size);
		assertEquals(GeneralJournalEntry.HAPPINESS, loaded.journalPrompts.get(0).getEntry());
		// The dog prompt is tied back to the loaded dog
		assertEquals("Bo's Skill", loaded.journalPrompts.get(1).getTitle());
		// The loaded prompt's entry is dog 1's skill, SkillType.values()[1].
		assertEquals(SkillType.values()[1], loaded.journalPrompts.get(1).getEntry());
	}
}
