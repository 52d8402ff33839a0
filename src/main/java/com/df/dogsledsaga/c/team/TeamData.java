/*
 * Holds a team's save state and converts it to and from libGDX Json. write emits each field by
 * name, with enums as their names, the lineup as a plain int array, journal entries as
 * category-dot-key strings and prompts through their own serialize. read reverses this and falls
 * back to a default for every missing key, so a partial save still loads. read must restore
 * dogDatas before it rebuilds the prompts, because each prompt is rebuilt against this object.
 */
package com.df.dogsledsaga.c.team;

import com.artemis.Component;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.df.dogsledsaga.c.DemoOverseer;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.enums.League;
import com.df.dogsledsaga.journal.JournalEntry;
import com.df.dogsledsaga.journal.JournalPrompt;
import com.df.dogsledsaga.journal.JournalUtils;

/**
 * The team's save data. Journal entries and prompts are saved as their serialized strings; the
 * demo overseer only lives for the demo run and is not saved.
 */
public class TeamData extends Component implements Json.Serializable {
	public enum Type { CAREER, DEMO, TUTORIAL }

	public Type type;
	/** Indexed by DogData.id. */
	public Array<DogData> dogDatas = new Array<>();
	/** Indexes into dogDatas; slots past the team size are off duty. */
	public IntArray activeDogLineup = new IntArray();
	public League currentLeague = League.ONE;
	public int money, raceCount, weeksActive, weeksTillDues;
	public Array<JournalEntry> journalEntries = new Array<>();
	public Array<JournalPrompt> journalPrompts = new Array<>();
	public boolean mentorQueued;
	public DemoOverseer demoOverseer;

	@Override
	public void write(Json json) {
		// A null type is written as a JSON null and read back as null.
		json.writeValue("type", type == null ? null : type.name());
		json.writeValue("currentLeague", currentLeague.name());
		json.writeValue("money", money);
		json.writeValue("raceCount", raceCount);
		json.writeValue("weeksActive", weeksActive);
		json.writeValue("weeksTillDues", weeksTillDues);
		json.writeValue("mentorQueued", mentorQueued);
		// The element type given here matches the one read passes, so the entries come back as
		// DogData.
		json.writeValue("dogDatas", dogDatas, Array.class, DogData.class);
		// toArray copies only the used slots, since the IntArray's backing array can be longer
		// than its size.
		json.writeValue("activeDogLineup", activeDogLineup.toArray());
		json.writeArrayStart("journalEntries");
		for (JournalEntry entry : journalEntries) {
			// Each entry is stored as its category name, a dot, then its key;
			// JournalUtils.deserializeEntry parses that string back.
			json.writeValue(entry.getJournalEntryCategory().name() + "." + entry.getEntryKey());
		}
		json.writeArrayEnd();
		json.writeArrayStart("journalPrompts");
		for (JournalPrompt prompt : journalPrompts) {
			json.writeValue(prompt.serialize());
		}
		json.writeArrayEnd();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void read(Json json, JsonValue jsonData) {
		// A missing type key yields null instead of an exception.
		String typeName = jsonData.getString("type", null);
		type = typeName == null ? null : Type.valueOf(typeName);
		// A missing league falls back to ONE, but an unknown name makes valueOf throw
		// IllegalArgumentException.
		currentLeague = League.valueOf(jsonData.getString("currentLeague", League.ONE.name()));
		money = jsonData.getInt("money", 0);
		raceCount = jsonData.getInt("raceCount", 0);
		weeksActive = jsonData.getInt("weeksActive", 0);
		weeksTillDues = jsonData.getInt("weeksTillDues", 0);
		mentorQueued = jsonData.getBoolean("mentorQueued", false);
		// A missing dogDatas key gives an empty Array, never null.
		dogDatas = json.readValue("dogDatas", Array.class, DogData.class, new Array<DogData>(), jsonData);
		JsonValue lineup = jsonData.get("activeDogLineup");
		// A missing lineup becomes an empty IntArray.
		activeDogLineup = lineup == null ? new IntArray() : new IntArray(lineup.asIntArray());
		// The lists are cleared and refilled in place, so the same Array objects stay in the
		// fields.
		journalEntries.clear();
		// getChild gives the first array element and next walks its siblings, so an absent or
		// empty array adds nothing.
		for (JsonValue v = jsonData.getChild("journalEntries"); v != null; v = v.next) {
			journalEntries.add(JournalUtils.deserializeEntry(v.asString()));
		}
		// Prompts about one dog refer to it by index, so dogDatas must be read first
		journalPrompts.clear();
		for (JsonValue v = jsonData.getChild("journalPrompts"); v != null; v = v.next) {
			journalPrompts.add(JournalPrompt.deserialize(v.asString(), this));
		}
	}
}
