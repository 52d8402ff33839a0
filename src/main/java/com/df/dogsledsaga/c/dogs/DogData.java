/*
 * Component holding a dog's saved profile: identity, traits, skill, fame, upgrades, duty history
 * and a Rapport entry per other dog. It serialises itself through libGDX Json by walking its
 * public fields with reflection, writing faultType, skillType and dutyHistory as constant names
 * and leaving the rest to Json. Reading reverses this, replacing unknown fault, skill or
 * favourite-thing names with random constants and filling empty lists where reading left them
 * null.
 */
package com.df.dogsledsaga.c.dogs;

import com.artemis.Component;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Field;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.df.dogsledsaga.enums.Upgrade;
import com.df.dogsledsaga.enums.dogfields.race.DogDuty;
import com.df.dogsledsaga.enums.dogfields.traits.BreedType;
import com.df.dogsledsaga.enums.dogfields.traits.FaultType;
import com.df.dogsledsaga.enums.dogfields.traits.FavoriteThingType;
import com.df.dogsledsaga.enums.dogfields.traits.Personality;
import com.df.dogsledsaga.enums.dogfields.traits.Sex;
import com.df.dogsledsaga.enums.dogfields.traits.SkillType;
import com.df.dogsledsaga.enums.dogfields.traits.Specialty;
import com.df.dogsledsaga.utils.EnumUtils;
import com.df.dogsledsaga.utils.Rand;

public class DogData extends Component implements Json.Serializable {
	public int id;
	public String name = "";
	public float[] harnessHSV = new float[3];
	public int raceCount, weeksOnTeam;
	public float happiness;
	
	public int skillLevel;
	public int skillPoints;
	public float fame;
	
	public BreedType breed;
	public FaultType faultType;
	public SkillType skillType;
	public Sex sex;
	public FavoriteThingType favThing;
	public String favThingSubData;
	public int favThingCount;
	public Specialty specialty;
	public int specialtyLvl;
	
	public Specialty naturalPos;
	public Specialty strugglePos;

	public Personality personality;
	
	/** Rapport is the line of relationship between this dog and one other dog. */
	public static class Rapport {
		/**
		 * MAX is three levels' worth of points at PTS_PER_LVL (3 × 6 = 18).
		 */
		public static final int PTS_PER_LVL = 6;
		public static final int MAX = 18;
		/**
		 * The no-argument constructor lets reflective readers such as libGDX Json build a Rapport.
		 */
		public Rapport() {}
		public Rapport(int id) { dogID = id; }
		
		public int value;
		public int weeksApart;
		/** The id of the other dog. */
		public int dogID;
	}
	public Array<Rapport> rapports;
	
	public Array<Upgrade> upgrades;
	
	/** Signifies that this dog's data has been modified in such a way that their Sponsor Offers need to regenerate. */
	public boolean sponsorUpdateQueued;
	
	public Array<DogDuty> dutyHistory;
	
	public DogData() {
		dutyHistory = new Array<>();
		id = -1;
		upgrades = new Array<>(2);
		rapports = new Array<>(2);
	}
	
	/**
	 * Failures are only printed, so a copy can end up with just part of its fields set.
	 */
	public DogData(DogData dataToClone) {
		try {
			clone(dataToClone);
		} catch (ReflectionException e) {
			e.printStackTrace();
		}
	}
	
    @SuppressWarnings("unchecked")
	private void clone(DogData dataToClone) throws ReflectionException {
        // Copies are shallow except dutyHistory: harnessHSV, upgrades and rapports are shared with
        // the source, so editing them on one dog changes the other.
        Field[] fields = ClassReflection.getFields(DogData.class);
        for (Field f : fields) {
            // Special cases here, in write and in read are matched by field name, so renaming a
            // field silently moves it to the generic branch.
            if (f.getName().equals("dutyHistory")) {
            	Array<DogDuty> duties = (Array<DogDuty>) f.get(dataToClone);
            	f.set(this, new Array<DogDuty>(duties)); 
            } else {
            	f.set(this, f.get(dataToClone));
            }
        }
    }
	
	@Override
	public void write(Json json) {
		Field[] fields = ClassReflection.getFields(DogData.class);
		for (Field f : fields) {
			if (f.getName().equals("faultType")) {
				// Constant names are written as strings so read can check them against the current
				// enum.
				json.writeValue("faultType", faultType.toString());
			} else if (f.getName().equals("skillType")) {
				json.writeValue("skillType", skillType.toString());
			} else if (f.getName().equals("dutyHistory")) {
				// Each duty is stored by its name, in list order.
				String[] historyStrings = new String[dutyHistory.size];
				for (int i = 0, length = dutyHistory.size; i < length; i++) {
					historyStrings[i] = dutyHistory.get(i).toString();
				}
				json.writeValue("dutyHistory", historyStrings);
			} else {			
				try {
					json.writeValue(f.getName(), f.get(this));
				} catch (ReflectionException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		String valueString;
		
		Field[] fields = ClassReflection.getFields(DogData.class);
		for (Field field : fields) {
			String name = field.getName();
			// value is null when the save lacks this key.
			JsonValue value = jsonData.get(name);
			if (name.equals("faultType")) {
				valueString = value.asString();
				if (EnumUtils.contains(FaultType.class, valueString)) {
					faultType = FaultType.valueOf(valueString);
				} else {
					// An unknown name, such as one no longer in FaultType, falls back to a random
					// constant instead of failing.
					faultType = Rand.enumEntry(FaultType.class);
				}
			} else if (name.equals("skillType")) {
				valueString = value.asString();
				if (EnumUtils.contains(SkillType.class, valueString)) {
					skillType = SkillType.valueOf(valueString);
				} else {
					skillType = Rand.enumEntry(SkillType.class);
				}
			} else if (name.equals("favThing")) {
				valueString = value.asString();
				if (EnumUtils.contains(FavoriteThingType.class, valueString)) {
					favThing = FavoriteThingType.valueOf(valueString);
				} else {
					favThing = Rand.enumEntry(FavoriteThingType.class);
				}
			} else if (name.equals("dutyHistory")) {
				// Appends to the existing dutyHistory, so read expects the array created by the
				// no-argument constructor.
				for (int i = 0; i < value.size; i++) {
					dutyHistory.add(DogDuty.valueOf(value.getString(i)));
				}
			} else if (name.equals("breed")) {
		        // Upper-casing lets lower-case breed names in saves match the constants.
		        breed = BreedType.valueOf(value.asString().toUpperCase());		
			} else if (name.equals("personality")) {
				// older saves store the personality under "trait"
				personality = Personality.valueOf(value == null ? jsonData.get("trait").asString().toUpperCase() : value.asString().toUpperCase());
			} else {
				try {
					Object obj = json.readValue(field.getName(), field.getType(), jsonData);
					field.set(this, obj);
				} catch (ReflectionException e) {
					e.printStackTrace();
				}
			}
		}
		
		// A specialty other than NONE with level 0 is raised to level 1; NONE keeps its stored
		// level.
		if (specialty != Specialty.NONE && specialtyLvl == 0) { specialtyLvl = 1; }
		
		// Rebuilds either list empty if reading left it null.
		if (upgrades == null) {
			upgrades = new Array<>(2);
		}
		if (rapports == null) {
			rapports = new Array<>(2);
		}
		
		// If the favourite thing has subdata options and the stored subdata is not one of them
		// (compared with equals, so null also fails), a random option replaces it.
		Array<String> subDatas = favThing.getSubdataOptions();
		if (subDatas != null && !subDatas.contains(favThingSubData, false)) {
			favThingSubData = favThing.getRandomSubdata();
		}
	}
}
