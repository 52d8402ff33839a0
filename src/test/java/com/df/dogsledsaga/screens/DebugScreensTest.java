/*
 * Drives the running game through its debug screens with JUnit, using the statically imported
 * GameHarness helpers (run, on, key, click, waitFor and others) to act on the game and read its
 * state. The game is started once for the class. Each test reaches its screen either through the
 * debug menu or directly, then checks the effects on entity components, saved JSON files,
 * preferences or captured standard output. File dialogs opened by the editors are answered by a
 * helper thread. The scene and head files are saved in a JUnit temporary folder.
 */
package com.df.dogsledsaga.screens;

import static com.df.dogsledsaga.GameHarness.*;
import static org.junit.Assert.*;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.df.dogsledsaga.c.dogs.DogHead;
import com.df.dogsledsaga.c.dogs.RaceDog;
import com.df.dogsledsaga.c.editors.SceneEditorOverseer;
import com.df.dogsledsaga.c.scenery.BuildingCluster;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.enums.dogfields.race.DogSpeed;
import com.df.dogsledsaga.enums.dogfields.traits.BreedType;
import com.df.dogsledsaga.enums.states.DogHeadState;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.screens.abstracts.RenderableScreen;
import com.df.dogsledsaga.utils.FileUtils;
import com.df.dogsledsaga.utils.PrefsUtils;

public class DebugScreensTest {
	/**
	 * JUnit creates this folder before each test and deletes it afterwards, so files saved into it
	 * don't outlast a test.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void startGame() throws Exception {
		// Runs once before any test in the class, so all tests share this one game.
		start();
	}

	@Test
	public void debugMenuListsTheTenScreensAndOpensThemWithKeysAndTheMouse() throws Exception {
		// With no dogs loaded, the dog menu shows fresh ones and saves none.
		run(() -> TeamDataManager.loadTeamData(TeamData.Type.CAREER, true));
		fromDebugMenu(ScreenList.DOG_MENU);
		assertEquals(3, (int) on(() -> TeamDataManager.getTeamData().dogDatas.size));
		assertEquals(0, (int) on(() -> FileUtils.loadJson(TeamData.class, "teamData").dogDatas.size));
		click(24, 21);
		assertEquals(ScreenList.DEBUG_MENU, current());
		List<String> entries = new ArrayList<>();
		// Reads the highlighted entry and then presses Down, ten times; the comma expression runs
		// key after each add.
		for (int i = 0; i < 10; i++, key(Keys.DOWN)) entries.add(selectedEntry());
		// The selection may not start at MENU, so the list is rotated to put MENU first. If
		// HEAD_POS were read first, indexOf("MENU") would be 5 and rotating by -5 moves MENU to
		// the front.
		Collections.rotate(entries, -entries.indexOf("MENU"));
		assertEquals("[MENU, TUTORIAL, DOG_MENU, DOG_TEST, COORDINATES, HEAD_POS, HUNGER_TEST, LIGHT_TEST, TERRAIN_TEST, SCENE_EDITOR]", entries.toString());
		key(Keys.ESCAPE);
		assertEquals(ScreenList.MAIN_MENU, current());
		// A click selects an entry, a second one opens it.
		key(Keys.F2);
		clickButton("DOG_TEST");
		assertEquals(ScreenList.DEBUG_MENU, current());
		clickButton("DOG_TEST");
		waitFor(ScreenList.DOG_TEST);
		// The dog test's keys: Up steps the speed, T puts the tongue out.
		Entity dog = on(() -> {
			World w = ((RenderableScreen) ScreenManager.getInstance().getScreenInstance(ScreenList.DOG_TEST)).getWorld();
			for (int id = 0; id < w.getEntityManager().getTotalCreated(); id++)
				if (w.getEntityManager().isActive(id) && w.getEntity(id).getComponent(RaceDog.class) != null) return w.getEntity(id);
			return null;
		});
		// Only checks that the level changes, not in which direction.
		DogSpeed speed = on(() -> dog.getComponent(RaceDog.class).speedLevel);
		key(Keys.UP);
		assertNotEquals(speed, on(() -> dog.getComponent(RaceDog.class).speedLevel));
		key(Keys.T);
		assertEquals(DogHeadState.TONGUE, on(() -> dog.getComponent(DogHead.class).restState));
	}

	@Test
	public void buildingTestKeepsItsClusterUntilRBuildsAFreshOne() throws Exception {
		fromDebugMenu(ScreenList.TERRAIN_TEST);
		// A Callable, so each check fetches the screen instance afresh from the ScreenManager.
		Callable<Object> screen = () -> ScreenManager.getInstance().getScreenInstance(ScreenList.TERRAIN_TEST);
		Object first = on(screen);
		assertTrue(on(() -> ((RenderableScreen) first).getWorld().getManager(TagManager.class).getEntity("Layer4").getComponent(BuildingCluster.class).clusterOn));
		frames(10);
		// Ten frames without input leave the same screen instance in place.
		assertSame(first, on(screen));
		key(Keys.R);
		frames(2);
		// R replaces the screen instance with a new one within two frames.
		assertNotSame(first, on(screen));
	}

	@Test
	public void sceneEditorSavesASceneAndLoadsItBack() throws Exception {
		show(ScreenList.SCENE_EDITOR);
		key(Keys.N);
		key(Keys.F);
		// The file is given without an extension, and the editor writes scene.json, which is the
		// file the next line reads.
		withDialog(Keys.ENTER, new File(tmp.getRoot(), "scene"));
		File saved = new File(tmp.getRoot(), "scene.json");
		JsonValue entry = new JsonReader().parse(Gdx.files.absolute(saved.getPath())).get(0);
		assertTrue(entry.getBoolean("flip"));
		assertTrue(entry.has("spriteName"));
		// The preference holds the full saved file path, extension included, not just its folder.
		assertEquals(saved.getPath(), PrefsUtils.getPrefs().getString("prevEditorDir"));
		key(Keys.DEL);
		assertEquals(0, (int) on(entries()));
		// with nothing left to delete, a second delete does nothing
		key(Keys.DEL);
		assertEquals(0, (int) on(entries()));
		// O opens the load dialog; two frames let the loaded entry be counted.
		withDialog(Keys.O, saved);
		frames(2);
		assertEquals(1, (int) on(entries()));
		key(Keys.ESCAPE);
		assertEquals(ScreenList.DEBUG_MENU, current());
	}

	@Test
	public void coordinateEditorClickSetsTheAnchorPoint() throws Exception {
		show(ScreenList.COORDINATES);
		// The anchor is later printed in the same units this click uses.
		click(40, 30);
		String log = logged(() -> key(Keys.S));
		// Whitespace is stripped so the check holds whatever JSON formatting the print uses.
		assertTrue(log, log.replaceAll("\\s", "").contains("{\"x\":40,\"y\":30}"));
	}

	@Test
	public void headPositionerSavesNudgedCoordinates() throws Exception {
		show(ScreenList.HEAD_POS);
		// Asking for HEAD_POS first lands on MENU; Enter there moves on to the positioner.
		assertEquals(ScreenList.MENU, current());
		key(Keys.ENTER);
		waitFor(ScreenList.HEAD_POS);
		key(Keys.RIGHT);
		File saved = new File(tmp.getRoot(), "head.json");
		withDialog(Keys.ENTER, saved);
		// Both files are reduced to their integers in order of appearance. The comparison
		// therefore needs the saved file to list its numbers in the same order as the bundled file
		// for the first breed.
		int[] now = ints(new String(Files.readAllBytes(saved.toPath())));
		int[] was = ints(Gdx.files.internal("data/gameData/headCoords/" + BreedType.values()[0].getHeadCoodsType().getFileName() + ".json").readString());
		int changed = 0;
		// Exactly one number may differ, and only by +1. For example, was [3, 5] and now [4, 5]
		// gives changed = 1.
		for (int i = 0; i < was.length; i++) {
			if (now[i] != was[i]) {
				assertEquals(was[i] + 1, now[i]);
				changed++;
			}
		}
		assertEquals(1, changed);
		key(Keys.ESCAPE);
		assertEquals(ScreenList.DEBUG_MENU, current());
	}

	@Test
	public void hungerTestSimulationLogsItsResult() throws Exception {
		fromDebugMenu(ScreenList.HUNGER_TEST);
		// Captures N from "[Simulation] N foods in", printed while Space runs the simulation.
		Matcher m = Pattern.compile("\\[Simulation\\] (\\d+) foods in").matcher(logged(() -> key(Keys.SPACE)));
		assertTrue(m.find());
		assertTrue(Integer.parseInt(m.group(1)) > 0);
	}

	@Test
	public void lightingTestSavesTheEditedScheme() throws Exception {
		fromDebugMenu(ScreenList.LIGHT_TEST);
		// the value slider's left end darkens the first layer of the first scheme
		click(286.5f, 121);
		clickButton("Save");
		// The scheme is saved to a fixed file under the user's home directory, not in the
		// temporary folder.
		File file = new File(System.getProperty("user.home"), "dogsledsaga-data/lightingSchemes.json");
		JsonValue layer1 = new JsonReader().parse(Gdx.files.absolute(file.getPath())).get(0).get("layer1");
		// A red value below 0.05 shows that the slider's left end was applied.
		assertTrue(layer1.getFloat("r") < 0.05f);
	}

	/**
	 * Returns a Callable so that totalEntries is read fresh from the SceneOverseer-tagged entity
	 * on each call.
	 */
	private static Callable<Integer> entries() {
		return () -> ((RenderableScreen) ScreenManager.getInstance().getScreenInstance(ScreenList.SCENE_EDITOR)).getWorld()
				.getManager(TagManager.class).getEntity("SceneOverseer").getComponent(SceneEditorOverseer.class).totalEntries;
	}

	/** Presses the key that opens a modal file dialog and, from another thread, picks the file in it on the EDT. */
	private static void withDialog(int keycode, File file) throws Exception {
		// The watcher is started before the key press because a modal dialog blocks the code that
		// opens it. It polls every 50 ms for a showing JDialog whose first content component is a
		// JFileChooser.
		Thread answer = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
						JFileChooser chooser = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
						// The selection and approval run on the Swing event thread;
						// approveSelection closes the dialog with this file chosen.
						SwingUtilities.invokeLater(() -> {
							chooser.setSelectedFile(file);
							chooser.approveSelection();
						});
						// Answers only once, then ends.
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		answer.start();
		key(keycode);
		// Waits at most one second for the watcher; the test continues whether or not the watcher
		// has finished.
		answer.join(1000);
	}

	private interface Action {
		void run() throws Exception;
	}

	/**
	 * Swaps System.out for an autoflushing buffer while the action runs and restores the original
	 * in finally, even when the action throws. Returns everything printed in the meantime.
	 */
	private static String logged(Action action) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		return log.toString();
	}

	/**
	 * Extracts every integer in order, minus signs included. For example, {"x":-3,"y":12} gives
	 * [-3, 12], and a decimal such as 1.5 yields two integers, 1 and 5.
	 */
	private static int[] ints(String json) {
		return Pattern.compile("-?\\d+").matcher(json).results().mapToInt(r -> Integer.parseInt(r.group())).toArray();
	}
}
