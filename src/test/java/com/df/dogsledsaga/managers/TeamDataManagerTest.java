/*
 * Runs TeamDataManager's load, add and save against real files under a temporary folder: a career
 * team with two dogs and changed money must reload equal, a demo team must never reach the save,
 * and a fresh career must replace the saved one.
 */
package com.df.dogsledsaga.managers;

import static org.junit.Assert.*;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.enums.dogfields.traits.*;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.lang.reflect.Proxy;

import static com.df.dogsledsaga.c.team.TeamData.Type.*;

/**
 * External files are redirected to a temporary home, so the real save is never touched.
 */
public class TeamDataManagerTest {
	/**
	 * TemporaryFolder makes a new directory before each test and deletes it afterwards, so every
	 * test starts without a save.
	 */
	@Rule
	public TemporaryFolder home = new TemporaryFolder();
	private Files oldFiles;

	@Before
	public void setUp() {
		oldFiles = Gdx.files;
		Files files = new HeadlessFiles();
		// Every Files method goes to a HeadlessFiles except external, whose relative path is
		// resolved under the temporary folder as an absolute file.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class[] { Files.class },
				(proxy, method, args) -> method.getName().equals("external")
						? files.absolute(new File(home.getRoot(), (String) args[0]).getPath())
						: method.invoke(files, args));
	}

	@After
	public void tearDown() {
		// Puts the original Files back so later tests see the normal file system.
		Gdx.files = oldFiles;
	}

	/**
	 * Leaves id unset; addDogToTeamData assigns it, as the first test's id check shows.
	 */
	private static DogData dog(String name) {
		DogData d = new DogData();
		d.name = name;
		d.sex = Sex.Female;
		d.breed = BreedType.values()[0];
		d.faultType = FaultType.values()[0];
		d.skillType = SkillType.values()[0];
		d.favThing = FavoriteThingType.values()[0];
		d.personality = Personality.values()[0];
		d.specialty = Specialty.NONE;
		return d;
	}

	@Test
	public void careerTeamRoundTripsThroughTheSave() {
		TeamData team = TeamDataManager.loadTeamData(CAREER, false);
		assertEquals(CAREER, team.type);
		assertEquals(0, team.dogDatas.size);
		TeamDataManager.addDogToTeamData(dog("Rex"));
		TeamDataManager.addDogToTeamData(dog("Bo"));
		// Changes money on the instance the manager holds, which saveTeamData then writes out.
		team.money = 250;
		TeamDataManager.saveTeamData();

		TeamData loaded = TeamDataManager.loadTeamData(CAREER, false);
		// Loading reads a new object from the save and makes it the manager's current team.
		assertNotSame(team, loaded);
		assertSame(loaded, TeamDataManager.getTeamData());
		assertEquals(250, loaded.money);
		assertEquals("Bo", loaded.dogDatas.get(1).name);
		// Bo was added second, so it gets id 1, and id 1 is the second lineup entry.
		assertEquals(1, loaded.dogDatas.get(1).id);
		assertEquals(1, loaded.activeDogLineup.get(1));
	}

	@Test
	public void onlyCareerIsSavedAndAFreshCareerReplacesTheSave() {
		TeamDataManager.loadTeamData(CAREER, true);
		TeamDataManager.addDogToTeamData(dog("Rex"));
		TeamDataManager.saveTeamData();
		// The demo team with two dogs is saved too, yet the career load still finds only Rex.
		TeamDataManager.loadTeamData(DEMO, true);
		TeamDataManager.addDogToTeamData(dog("Bo"));
		TeamDataManager.addDogToTeamData(dog("Jo"));
		TeamDataManager.saveTeamData();
		assertEquals(1, TeamDataManager.loadTeamData(CAREER, false).dogDatas.size);

		TeamDataManager.loadTeamData(CAREER, true);
		assertEquals(0, TeamDataManager.loadTeamData(CAREER, false).dogDatas.size);
	}
}
