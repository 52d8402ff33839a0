/*
 * Drives ScreenManager with createScreen overridden to count builds and a Game that only records
 * what setScreen receives, then checks caching, forced rebuilds, current and previous screen
 * bookkeeping, and disposal.
 */
package com.df.dogsledsaga.managers;

import static org.junit.Assert.*;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.ScreenAdapter;
import com.df.dogsledsaga.enums.ScreenList;
import org.junit.Before;
import org.junit.Test;

import static com.df.dogsledsaga.enums.ScreenList.*;

/**
 * Real screens need GL and the atlases, so plain screens that record the manager's state when
 * built stand in for them.
 */
public class ScreenManagerTest {
	/**
	 * JUnit makes a new test instance per test method, so this count of createScreen calls starts
	 * at 0 in each test.
	 */
	private int built;
	private Screen shown;
	private final ScreenManager manager = new ScreenManager() {
		@Override
		Screen createScreen(ScreenList s) {
			built++;
			// Reading getCurrentScreen and getPrevious here records what the manager has already
			// set when it builds.
			return new FakeScreen(getCurrentScreen(), getPrevious());
		}
	};

	static class FakeScreen extends ScreenAdapter {
		final ScreenList currentAtBuild, previousAtBuild;
		boolean disposed;

		FakeScreen(ScreenList current, ScreenList previous) {
			currentAtBuild = current;
			previousAtBuild = previous;
		}

		@Override
		public void dispose() {
			disposed = true;
		}
	}

	@Before
	public void setUp() {
		manager.initialize(new Game() {
			@Override
			public void create() {
			}

			@Override
			public void setScreen(Screen screen) {
				shown = screen;
			}
		});
	}

	@Test
	public void screensAreCachedAndBuiltOnlyWhenAbsent() {
		// getScreenInstance builds and caches MESSAGE without showing it; show then reuses that
		// same object.
		Screen message = manager.getScreenInstance(MESSAGE);
		assertSame(message, manager.show(MESSAGE));
		assertSame(message, shown);
		manager.show(HIRE);
		assertSame(message, manager.show(MESSAGE));
		assertEquals(2, built);
	}

	@Test
	public void freshOrFreshEachTimeReplacesTheCachedScreen() {
		FakeScreen hire = (FakeScreen) manager.show(HIRE);
		// Passing true forces a new HIRE and disposes the old one; TITLE_SCREEN is rebuilt on a
		// repeat show even without the flag.
		assertNotSame(hire, manager.show(HIRE, true));
		assertTrue(hire.disposed);
		FakeScreen title = (FakeScreen) manager.show(TITLE_SCREEN);
		assertNotSame(title, manager.show(TITLE_SCREEN));
		assertTrue(title.disposed);
		assertSame(shown, manager.getScreenInstance(TITLE_SCREEN));
	}

	@Test
	public void currentAndPreviousAreSetBeforeBuildingAndReloadKeepsPrevious() {
		assertNull(manager.getCurrentScreen());
		manager.show(TITLE_SCREEN);
		FakeScreen hire = (FakeScreen) manager.show(HIRE);
		assertEquals(HIRE, hire.currentAtBuild);
		assertEquals(TITLE_SCREEN, hire.previousAtBuild);
		// Reloading HIRE with true leaves previous at TITLE_SCREEN rather than HIRE, so
		// showPrevious swaps back to the title.
		manager.show(HIRE, true);
		assertEquals(TITLE_SCREEN, manager.getPrevious());
		manager.showPrevious(false);
		assertEquals(TITLE_SCREEN, manager.getCurrentScreen());
		assertEquals(HIRE, manager.getPrevious());
	}

	@Test
	public void disposeDropsEveryScreenButKeepsCurrent() {
		FakeScreen hire = (FakeScreen) manager.show(HIRE);
		// MESSAGE was never built, and disposing it leaves the cached HIRE untouched.
		manager.disposeScreen(MESSAGE);
		assertFalse(hire.disposed);
		// dispose disposes the cached HIRE but keeps HIRE as current, so the next lookup builds a
		// fresh one.
		manager.dispose();
		assertTrue(hire.disposed);
		assertEquals(HIRE, manager.getCurrentScreen());
		assertNotSame(hire, manager.getScreenInstance(HIRE));
	}
}
