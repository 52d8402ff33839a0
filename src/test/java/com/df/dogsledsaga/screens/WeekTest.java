/*
 * Plays the screens of a career week through the running game. Each test saves a prepared career
 * with career(), continues it from the main menu, then clicks, drags, types and reads screen text.
 * texts() walks every active entity's visible Display and appends each Text string followed by
 * '|', so assertions can match whole labels such as "League 1|". saved() reloads the team file
 * from disk, apart from the live team in TeamDataManager, so a check on it tells whether a change
 * was written. All tests share one started game, and each starts from a newly written save.
 */
package com.df.dogsledsaga.screens;

import static com.df.dogsledsaga.GameHarness.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.artemis.World;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.display.IDisplayable;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.display.buttons.ButtonDisplay;
import com.df.dogsledsaga.enums.League;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.enums.Upgrade;
import com.df.dogsledsaga.enums.dogfields.race.DogDuty;
import com.df.dogsledsaga.enums.dogfields.traits.SkillType;
import com.df.dogsledsaga.journal.GeneralJournalEntry;
import com.df.dogsledsaga.journal.prompts.FavTypeJournalPrompt;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.utils.FileUtils;
import com.df.dogsledsaga.utils.RosterUtils;

/** The jobs of the week between races, each from a saved career continued from the main menu. */
public class WeekTest {
	/**
	 * View coordinates of the back control and of the continue control in hire dialogs.
	 */
	private static final float BACK_X = 24, BACK_Y = 21, CONTINUE_X = 213, CONTINUE_Y = 52;

	@BeforeClass
	public static void startGame() throws Exception {
		start();
	}

	/** Saves a fresh career with the given dogs hired, set up further by the test, then continues it from the main menu. */
	private static TeamData career(int dogs, Consumer<TeamData> setup) throws Exception {
		// Dogs come from RosterUtils.hireDog(0). weeksTillDues is set to 4 before setup runs, so a
		// test can override it, as the dues test does with -1.
		run(() -> {
			TeamData team = TeamDataManager.loadTeamData(TeamData.Type.CAREER, true);
			for (int i = 0; i < dogs; i++) TeamDataManager.addDogToTeamData(RosterUtils.hireDog(0));
			team.weeksTillDues = 4;
			setup.accept(team);
			TeamDataManager.saveTeamData();
		});
		// The same clipboard click and 2.5 s wait a player goes through to continue a career.
		show(ScreenList.MAIN_MENU);
		click(160, 120);
		seconds(2.5f);
		return TeamDataManager.getTeamData();
	}

	private static TeamData saved() throws Exception {
		// Reads "teamData" from disk as a new TeamData object, independent of the live team.
		return on(() -> FileUtils.loadJson(TeamData.class, "teamData"));
	}

	/** Every text the current screen shows. */
	private static String texts() throws Exception {
		return on(() -> {
			World w = currentWorld();
			StringBuilder sb = new StringBuilder();
			// Ids run from 0 up to the number ever created. isActive skips deleted ids before
			// getEntity is called.
			for (int id = 0; id < w.getEntityManager().getTotalCreated(); id++) {
				Display d = w.getEntityManager().isActive(id) ? w.getEntity(id).getComponent(Display.class) : null;
				if (d != null && d.visible) texts(d.displayable, sb);
			}
			return sb.toString();
		});
	}

	/**
	 * Recurses into a button's icon and into the visible children of nested sprites, and other
	 * displayables add nothing. A button's label therefore counts only if its icon is or contains
	 * a Text.
	 */
	private static void texts(IDisplayable d, StringBuilder sb) {
		if (d instanceof Text) sb.append(((Text) d).getString()).append('|');
		else if (d instanceof ButtonDisplay) texts(((ButtonDisplay) d).getIcon(), sb);
		else if (d instanceof NestedSprite)
			for (int i = 0; i < ((NestedSprite) d).getChildCount(); i++)
				if (((NestedSprite) d).getSpriteVisible(i)) texts(((NestedSprite) d).getSprite(i), sb);
	}

	/** Presses, moves and releases the mouse as a player drags (window pixels are twice the view). */
	private static void drag(float x1, float y1, float x2, float y2) throws Exception {
		// Window y is measured from the top of a 480-pixel-high window, while view y grows upward.
		// For example, view (63, 88) becomes window (126, 304).
		run(() -> Gdx.input.getInputProcessor().touchDown((int) x1 * 2, 480 - (int) y1 * 2, 0, 0));
		// Sends five evenly spaced drag events. From x 260 to 215, the view points are 251, 242,
		// 233, 224 and 215.
		for (int i = 1; i <= 5; i++) {
			int x = (int) (x1 + (x2 - x1) * i / 5) * 2, y = 480 - (int) (y1 + (y2 - y1) * i / 5) * 2;
			run(() -> Gdx.input.getInputProcessor().touchDragged(x, y, 0));
		}
		run(() -> Gdx.input.getInputProcessor().touchUp((int) x2 * 2, 480 - (int) y2 * 2, 0, 0));
		// Two frames let the drop be handled before the caller reads state.
		frames(2);
	}

	private static void clickUntil(ScreenList screen) throws Exception {
		// Clicks through intermediate screens up to 40 times, 0.2 s apart, and stops once the
		// wanted screen is current. waitFor still runs afterwards.
		for (int i = 0; i < 40 && current() != screen; i++) {
			click(200, 120);
			seconds(0.2f);
		}
		waitFor(screen);
	}

	/** Types a name in the game's text dialog and presses OK. */
	private static void rename(String name) throws Exception {
		// The click opens a Swing dialog. Open windows are polled every 50 ms, up to 200 times
		// (about ten seconds), until a showing JDialog appears.
		click(177, 90);
		JDialog dialog = null;
		for (int i = 0; i < 200 && dialog == null; i++, Thread.sleep(50))
			for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) dialog = (JDialog) w;
		Container pane = dialog.getContentPane();
		// Swing components are changed on the event dispatch thread. The first JButton found in
		// the pane is the one pressed.
		SwingUtilities.invokeAndWait(() -> {
			find(pane, JTextField.class).setText(name);
			find(pane, JButton.class).doClick();
		});
		seconds(0.5f);
	}

	/**
	 * Depth-first search that returns the first component of the given type. A non-matching
	 * container is searched before its later siblings, and null is returned if nothing matches.
	 */
	private static <T> T find(Container c, Class<T> type) {
		for (Component k : c.getComponents()) {
			T t = type.isInstance(k) ? type.cast(k) : k instanceof Container ? find((Container) k, type) : null;
			if (t != null) return t;
		}
		return null;
	}

	@Test
	public void hireThreeFreeDogsThenPayForTheFourth() throws Exception {
		// With no dogs hired, continuing leads through messages to the hire screen with three free
		// hires.
		career(0, t -> { });
		clickUntil(ScreenList.HIRE);
		assertTrue(texts().contains("0 of 3 hired"));
		click(129, 178);
		// The harness hue of roster dog 1 is kept, so the drag below can be shown to have changed
		// it by more than 1.
		float hue = RosterUtils.getRoster().get(1).data.harnessHSV[0];
		clickButton("Hire");
		click(249, 90);
		drag(260, 147, 215, 147);
		click(CONTINUE_X, CONTINUE_Y);
		// Only the first hire is renamed, and its join message uses the new name.
		rename("Rex");
		assertTrue(texts().contains("Rex has joined your team!"));
		click(CONTINUE_X, CONTINUE_Y);
		assertTrue(texts().contains("1 of 3 hired"));
		// The second and third free hires go straight through, and after the third the game moves
		// to the team menu.
		for (int i = 0; i < 2; i++) {
			clickButton("Hire");
			click(CONTINUE_X, CONTINUE_Y);
		}
		waitFor(ScreenList.TEAM_MENU);
		assertEquals(3, saved().dogDatas.size);
		TeamData team = TeamDataManager.getTeamData();
		assertEquals("Rex", team.dogDatas.get(0).name);
		assertNotEquals(hue, team.dogDatas.get(0).harnessHSV[0], 1);
		// Free hires cost nothing, so money stays 0 and the next hire is shown as unaffordable.
		assertEquals(0, team.money);
		clickButton("Hire New Dog");
		assertTrue(texts().contains("Can't afford it..."));
		click(BACK_X, BACK_Y);
		// Money is raised in memory, and the hire screen is disposed so it is built again with the
		// new amount.
		run(() -> {
			team.money = 1500;
			ScreenManager.getInstance().disposeScreen(ScreenList.HIRE);
		});
		clickButton("Hire New Dog");
		assertTrue(texts().contains("Hire Cost: $1200"));
		clickButton("Hire");
		click(CONTINUE_X, CONTINUE_Y);
		waitFor(ScreenList.TEAM_MENU);
		// 1500 minus the 1200 hire cost leaves 300, and the fourth dog joins the lineup as index
		// 3.
		assertEquals(300, saved().money);
		assertEquals("[0, 1, 2, 3]", saved().activeDogLineup.toString());
	}

	@Test
	public void chooseARaceGetReadyAndStartIt() throws Exception {
		TeamData team = career(3, t -> { });
		waitFor(ScreenList.CHOOSE_RACE);
		String hub = texts();
		// Because every text ends in '|', "League 1|" matches only that whole label.
		assertTrue(hub.contains("League 1|") && hub.contains("Dues in 4 weeks") && hub.contains("Snow Quality:|"));
		// split yields one piece more than there are separators, so subtracting one counts the
		// "Winnings:" labels; there must be exactly two.
		assertEquals(2, hub.split("Winnings:").length - 1);
		clickButton("Enter Race");
		assertTrue(texts().contains("Ready?|Duty: Wheel|"));
		key(Keys.ESCAPE);
		waitFor(ScreenList.CHOOSE_RACE);
		clickButton("Enter Race");
		// The first click on a dog's name selects it and shows its duty; a second click opens its
		// details.
		clickButton(team.dogDatas.get(2).name);
		assertTrue(texts().contains("Duty: Lead|"));
		clickButton(team.dogDatas.get(2).name);
		assertTrue(texts().contains("Dog Details|"));
		key(Keys.ESCAPE);
		clickButton("Start!");
		clickButton("Start!");
		waitFor(ScreenList.RACE);
	}

	@Test
	public void restAWeek() throws Exception {
		// Resting uses up a week: saved dues drop from 4 to 3, and each dog's latest duty is
		// RESTING.
		career(3, t -> { });
		clickButton("Rest this week");
		assertTrue(texts().contains("You took a week off"));
		TeamData team = saved();
		assertEquals(3, team.weeksTillDues);
		for (DogData dog : team.dogDatas) assertEquals(DogDuty.RESTING, dog.dutyHistory.peek());
	}

	@Test
	public void payDuesThenJoinTheNextLeague() throws Exception {
		// weeksTillDues -1 with 1000 money makes continuing open the dues screen.
		career(3, t -> {
			t.weeksTillDues = -1;
			t.money = 1000;
		});
		waitFor(ScreenList.DUES);
		assertTrue(texts().contains("Dues!"));
		click(BACK_X, BACK_Y);
		// Paying 300 leaves 700 and resets the dues count to 4.
		clickButton("Dues : $300");
		waitFor(ScreenList.CHOOSE_RACE);
		assertEquals(700, saved().money);
		assertEquals(4, saved().weeksTillDues);
		clickButton("League");
		// Joining league 2 costs 600 and leaves 100. That is too little for the next league, so no
		// priced option is shown.
		clickButton("Join : $600");
		waitFor(ScreenList.CHOOSE_RACE);
		assertTrue(texts().contains("League 2|"));
		assertEquals(League.TWO, saved().currentLeague);
		assertEquals(100, saved().money);
		clickButton("League");
		assertTrue(texts().contains("Can't afford it"));
		assertFalse(texts().contains(" : $"));
	}

	@Test
	public void sponsorUpgradesAfterAFameLevelUp() throws Exception {
		// Fame 40 with a queued sponsor update makes continuing open the sponsors screen at fame
		// level 3.
		career(3, t -> {
			t.dogDatas.get(0).fame = 40;
			t.dogDatas.get(0).sponsorUpdateQueued = true;
		});
		waitFor(ScreenList.SPONSORS);
		assertTrue(texts().contains(" : Fame Lvl 3"));
		// These clicks choose the offers that end as a BAG upgrade at level 2 and a MONEY upgrade
		// at level 1.
		click(259, 131);
		click(355, 162);
		click(71, 72);
		clickButton("Confirm");
		waitFor(ScreenList.CHOOSE_RACE);
		DogData dog = saved().dogDatas.get(0);
		assertFalse(dog.sponsorUpdateQueued);
		assertEquals(2, dog.upgrades.size);
		Upgrade bag = dog.upgrades.get(0), money = dog.upgrades.get(1);
		assertEquals("BAG2MONEY1", bag.type + "" + bag.lvl + money.type + money.lvl);
		clickButton("Rest this week");
		// Resting a week afterwards leaves 75 money in the save.
		assertEquals(75, saved().money);
	}

	@Test
	public void dragADogOntoAHarnessSlot() throws Exception {
		// Four dogs start in lineup order [0, 1, 2, 3], as the hire test ends.
		TeamData team = career(4, t -> { });
		clickButton("Manage Team");
		// Dropping the card at (63, 88) on the slot at (141, 188) gives [0, 3, 2, 1]. The second
		// drag, from (63, 188) to (219, 188), gives [2, 3, 0, 1].
		drag(63, 88, 141, 188);
		assertEquals("[0, 3, 2, 1]", saved().activeDogLineup.toString());
		drag(63, 188, 219, 188);
		assertEquals("[2, 3, 0, 1]", saved().activeDogLineup.toString());
		click(BACK_X, BACK_Y);
		clickButton("Enter Race");
		String ready = texts();
		int first = ready.indexOf("|" + team.dogDatas.get(2).name + "|"), second = ready.indexOf("|" + team.dogDatas.get(3).name + "|");
		// The ready screen lists dogs 2, 3 and 0 in that order and does not list dog 1.
		assertTrue(first >= 0 && first < second && second < ready.indexOf("|" + team.dogDatas.get(0).name + "|"));
		assertFalse(ready.contains("|" + team.dogDatas.get(1).name + "|"));
	}

	@Test
	public void dogDetailsAndTheDogManagementScreen() throws Exception {
		TeamData team = career(3, t -> { });
		clickButton("Manage Team");
		// This point opens dog 1's details on the team screen, and its aptitudes are shown as
		// unknown.
		click(141, 188);
		assertTrue(texts().contains("Dog Details|Name: " + team.dogDatas.get(1).name));
		clickButton("Aptitude");
		assertTrue(texts().contains("Wheel: ???"));
		key(Keys.ESCAPE);
		waitFor(ScreenList.TEAM_MENU);
		// The dog menu is reached through the debug menu, and ">>" pages from dog 0 to dog 1.
		fromDebugMenu(ScreenList.DOG_MENU);
		assertTrue(texts().contains(team.dogDatas.get(0).name + "|BREED:|"));
		clickButton(">>");
		assertTrue(texts().contains(team.dogDatas.get(1).name + "|BREED:|"));
	}

	@Test
	public void answeringTheMentorAddsAJournalEntry() throws Exception {
		// Seeds a FAVORITE_THING entry and a favourite-thing prompt for dog 0, then rests a week
		// to reach the mentor's menu.
		TeamData team = career(3, t -> {
			t.journalEntries.add(GeneralJournalEntry.FAVORITE_THING);
			t.journalPrompts.add(new FavTypeJournalPrompt(t.dogDatas.get(0)));
		});
		clickButton("Journal");
		click(BACK_X, BACK_Y);
		clickButton("Rest this week");
		clickUntil(ScreenList.MENU);
		assertTrue(texts().contains("Any questions?|"));
		clickButton(team.dogDatas.get(0).name + "'s Favorite Thing");
		waitFor(ScreenList.MESSAGE);
		TeamData saved = saved();
		assertFalse(saved.mentorQueued);
		// Answering adds dog 0's favourite thing as an entry after FAVORITE_THING, clears
		// mentorQueued and leaves two prompts in the save.
		assertEquals("[FAVORITE_THING, " + team.dogDatas.get(0).favThing + "]", saved.journalEntries.toString());
		assertEquals(2, saved.journalPrompts.size);
		clickUntil(ScreenList.CHOOSE_RACE);
		clickButton("Journal");
		// Opens the journal tab that shows the new favourite by its display name.
		click(370, 49);
		assertTrue(texts().contains("|" + team.dogDatas.get(0).favThing.getDisplayName() + "|"));
		click(BACK_X, BACK_Y);
		clickButton("Manage Team");
		click(141, 188);
		key(Keys.ESCAPE);
		waitFor(ScreenList.TEAM_MENU);
	}

	@Test
	public void theJournalListsEntriesByTabAndScrolls() throws Exception {
		SkillType[] skills = SkillType.values();
		// Adds the HAPPINESS entry and every skill type, more skills than the skills tab shows at
		// once.
		career(3, t -> {
			t.journalEntries.add(GeneralJournalEntry.HAPPINESS);
			t.journalEntries.addAll(skills);
		});
		clickButton("Journal");
		click(370, 133);
		assertTrue(texts().contains("Happiness|"));
		click(370, 105);
		String first = "|" + skills[0].getDisplayName() + "|", last = "|" + skills[skills.length - 1].getDisplayName() + "|";
		assertTrue(texts().contains(first) && !texts().contains(last));
		// One click on the down control per skill after the first scrolls the last skill into view
		// and the first out.
		for (int i = 1; i < skills.length; i++) click(107, 88);
		frames(2);
		assertTrue(!texts().contains(first) && texts().contains(last));
		// This tab shows none of the entries checked above.
		click(370, 189);
		assertFalse(texts().contains(first) || texts().contains(last) || texts().contains("Happiness|"));
	}
}
