/*
 * Drives the running game through its start flow, using the GameHarness helpers to show screens,
 * click view points, wait and read game state. The save under the user's home is deleted before
 * the game starts, so all tests share one game and one save and rely on running in name order. b_
 * needs no save yet, c_ writes one, d_ reads that save and then wipes it, and g_ ends the game by
 * quitting. Game values are read through on and changed through run.
 */
package com.df.dogsledsaga.screens;

import static com.df.dogsledsaga.GameHarness.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Rectangle;
import com.df.dogsledsaga.DogSledSaga;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.factories.DogDataFactory;
import com.df.dogsledsaga.managers.MusicManager;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.utils.PrefsUtils;

/**
 * The title screen, the main menu and the career save, played in one run of the game. The order
 * is fixed (by name) because the first-run notice shows once per run and only while no save exists.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    /**
     * View coordinates of the main menu's career clipboard and of its back control.
     */
    private static final float CLIPBOARD_X = 160, CLIPBOARD_Y = 120, BACK_X = 24, BACK_Y = 22;

    @BeforeClass
    public static void startGame() throws Exception {
        // Removing the save makes b_ meet a new career. File.delete returns false rather than
        // throwing when the file is absent.
        new java.io.File(System.getProperty("user.home"), "dogsledsaga-data/teamData.json").delete();
        start();
    }

    /**
     * This is the file startGame deletes, reached through libGDX external storage, which on
     * desktop is rooted at the user's home.
     */
    private static FileHandle save() {
        return Gdx.files.external("dogsledsaga-data/teamData.json");
    }

    /**
     * The 2.5 s wait lets the next screen appear before callers assert: the welcome message for a
     * new career, or choose-race for a saved one.
     */
    private static void startCareer() throws Exception {
        show(ScreenList.MAIN_MENU);
        click(CLIPBOARD_X, CLIPBOARD_Y);
        seconds(2.5f);
    }

    @Test
    public void a_titleStartShowsTheFirstRunNoticeOnceThenTheMainMenu() throws Exception {
        waitFor(ScreenList.TITLE_SCREEN);
        seconds(1.5f);
        // Start leads first to the first-run notice, a MESSAGE screen, which a click anywhere
        // dismisses.
        clickButton("Start");
        waitFor(ScreenList.MESSAGE);
        click(200, 100);
        waitFor(ScreenList.MAIN_MENU);
        show(ScreenList.MAIN_MENU);
        assertEquals(ScreenList.MAIN_MENU, current());
    }

    @Test
    public void b_aNewCareerIsWelcomedThenHires() throws Exception {
        // This holds only because startGame deleted the save and a_ writes none.
        assertFalse(save().exists());
        startCareer();
        assertEquals(ScreenList.MESSAGE, current());
        // Clicking the clipboard with no save has already set up career team data before the
        // welcome message.
        assertEquals(TeamData.Type.CAREER, TeamDataManager.getTeamData().type);
        click(200, 100);
        waitFor(ScreenList.HIRE);
    }

    @Test
    public void c_aSavedCareerContinuesWhereItWasLeft() throws Exception {
        run(() -> {
            // Builds a career with three fresh dogs, 321 money and two weeks to dues, and writes
            // it to disk.
            TeamData team = TeamDataManager.loadTeamData(TeamData.Type.CAREER, true);
            for (int i = 0; i < 3; i++) TeamDataManager.addDogToTeamData(DogDataFactory.createFreshDogData());
            team.money = 321;
            team.weeksTillDues = 2;
            TeamDataManager.saveTeamData();
        });
        // The JSON text contains 321 only if saving wrote the money value.
        assertTrue(save().readString().contains("321"));
        // Changing the live team to 5 after saving shows that the 321 checked below was reloaded
        // from the file when the career was continued.
        run(() -> TeamDataManager.getTeamData().money = 5);
        startCareer();
        // A saved career with dogs goes straight to choose-race instead of the welcome and hire
        // screens.
        waitFor(ScreenList.CHOOSE_RACE);
        assertEquals(321, TeamDataManager.getTeamData().money);
        assertEquals(3, TeamDataManager.getTeamData().dogDatas.size);
    }

    @Test
    public void d_deleteSaveAsksFirstAndStartsOverOnConfirm() throws Exception {
        // Snapshot taken so the test can prove Cancel leaves the file untouched.
        String saved = save().readString();
        show(ScreenList.MAIN_MENU);
        clickButton("Data");
        waitFor(ScreenList.DELETE_SAVE_CONF);
        clickButton("Cancel");
        waitFor(ScreenList.MAIN_MENU);
        assertEquals(saved, save().readString());
        clickButton("Data");
        // After Confirm the career starts over: no dogs in memory, and the rewritten file contains
        // no "name" key.
        clickButton("Confirm");
        waitFor(ScreenList.MAIN_MENU);
        assertEquals(0, TeamDataManager.getTeamData().dogDatas.size);
        assertFalse(save().readString().contains("\"name\""));
    }

    @Test
    public void e_theOtherMainMenuEntries() throws Exception {
        show(ScreenList.MAIN_MENU);
        clickButton("Tutorial");
        waitFor(ScreenList.DEMO_HOME);
        show(ScreenList.MAIN_MENU);
        // The back control leads from the main menu to the title screen.
        click(BACK_X, BACK_Y);
        waitFor(ScreenList.TITLE_SCREEN);
        show(ScreenList.MAIN_MENU);
        key(Keys.F2);
        waitFor(ScreenList.DEBUG_MENU);
    }

    @Test
    public void f_globalKeysToggleScalingMusicAndReload() throws Exception {
        show(ScreenList.CHOOSE_RACE);
        // Both prefs are read before and after the keys, so the test passes whatever their
        // starting values.
        boolean sharp = on(PrefsUtils::isSharpScale), music = on(PrefsUtils::getMusicOn);
        key(Keys.S);
        key(Keys.M);
        assertNotEquals(sharp, on(PrefsUtils::isSharpScale));
        assertNotEquals(music, on(PrefsUtils::getMusicOn));
        // R must rebuild the current screen. It stays current, but assertNotSame checks by
        // identity that its instance was replaced.
        Object before = on(() -> ScreenManager.getInstance().getScreenInstance(ScreenList.CHOOSE_RACE));
        key(Keys.R);
        assertEquals(ScreenList.CHOOSE_RACE, current());
        assertNotSame(before, on(() -> ScreenManager.getInstance().getScreenInstance(ScreenList.CHOOSE_RACE)));
        key(Keys.F);
        assertTrue(on(() -> Gdx.graphics.isFullscreen()));
        // The second F restores windowed mode, so g_ runs in the same window state.
        key(Keys.F);
        assertFalse(on(() -> Gdx.graphics.isFullscreen()));
    }

    @Test
    public void g_losingFocusPausesTheMusicAndClosingDisposes() throws Exception {
        // f_ may have left music off with M, and isPlaying can only be checked while it is on.
        if (!on(PrefsUtils::getMusicOn)) key(Keys.M);
        show(ScreenList.MAIN_MENU);
        seconds(0.5f);
        // MusicManager keeps its Music in a private static field named music. get(null) works only
        // because the field is static.
        Field field = MusicManager.class.getDeclaredField("music");
        field.setAccessible(true);
        Music music = (Music) field.get(null);
        assertTrue(music.isPlaying());
        // Pause and resume are called on the game object as the backend does on focus changes.
        run(() -> DogSledSaga.instance.pause());
        assertFalse(music.isPlaying());
        run(() -> DogSledSaga.instance.resume());
        assertTrue(music.isPlaying());
        show(ScreenList.MAIN_MENU);
        // Quitting makes the backend exit the JVM. NoExit throws from checkExit instead, so the
        // runner survives.
        System.setSecurityManager(new NoExit());
        try {
            Rectangle quit = button("Quit");
            // Touches the centre of the Quit button's rectangle.
            touch(quit.x + quit.width / 2, quit.y + quit.height / 2);
            // Joining the thread named LWJGL Application, for up to ten seconds each, lets the
            // window close and dispose before the check. If no such thread exists, nothing is
            // joined.
            for (Thread t : Thread.getAllStackTraces().keySet())
                if (t.getName().equals("LWJGL Application")) t.join(10000);
        } finally {
            System.setSecurityManager(null);
        }
        // Disposing the game leaves the static asset manager null.
        assertNull(DogSledSaga.assetManager);
    }

    /** The backend ends the JVM after closing the window; the test runner needs it. */
    private static class NoExit extends SecurityManager {
        /**
         * Allowing every other permission means installing this manager changes nothing except
         * exit.
         */
        @Override public void checkPermission(java.security.Permission perm) { }
        @Override public void checkExit(int status) { throw new SecurityException("exit"); }
    }
}
