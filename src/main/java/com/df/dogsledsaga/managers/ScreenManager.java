package com.df.dogsledsaga.managers;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.df.dogsledsaga.enums.ScreenList;

import java.util.EnumMap;

/**
 * Keeps one screen per ScreenList and shows them through the game. Back navigation is a single
 * previous slot, not a stack.
 */
public class ScreenManager {
	private static ScreenManager instance;

	private final EnumMap<ScreenList, Screen> screens = new EnumMap<>(ScreenList.class);
	private Game game;
	private ScreenList current, previous;

	ScreenManager() {
	}

	public static ScreenManager getInstance() {
		// Built lazily without synchronization.
		if (instance == null)
			instance = new ScreenManager();
		return instance;
	}

	public void initialize(Game game) {
		this.game = game;
	}

	public Screen show(ScreenList s) {
		return show(s, false);
	}

	/**
	 * Current and previous change before the screen is built and shown, since screens read them
	 * then; showing the current screen again keeps previous. Re-entrant: a screen may show
	 * another from its own show().
	 */
	public Screen show(ScreenList s, boolean fresh) {
		// The old screen is disposed and dropped, so getScreenInstance below builds a new one.
		if (fresh || s.freshEachTime())
			disposeScreen(s);
		if (s != current) {
			previous = current;
			current = s;
		}
		Screen screen = getScreenInstance(s);
		game.setScreen(screen);
		return screen;
	}

	public void showPrevious(boolean fresh) {
		// Previous is one slot, so two calls in a row bounce between the same two screens.
		show(previous, fresh);
	}

	/**
	 * The cached screen, built and cached first if absent, so it can be set up before show.
	 */
	public Screen getScreenInstance(ScreenList s) {
		Screen screen = screens.get(s);
		if (screen == null) {
			screen = createScreen(s);
			screens.put(s, screen);
		}
		return screen;
	}

	/**
	 * getScreenInstance caches whatever this returns.
	 */
	Screen createScreen(ScreenList s) {
		return s.getScreenInstance();
	}

	public ScreenList getCurrentScreen() {
		return current;
	}

	public ScreenList getPrevious() {
		return previous;
	}

	public void disposeScreen(ScreenList s) {
		Screen screen = screens.remove(s);
		if (screen != null)
			screen.dispose();
	}

	public void disposeAllScreens() {
		for (Screen screen : screens.values())
			screen.dispose();
		// Cleared after disposing, so each screen is disposed once and rebuilt on its next show.
		screens.clear();
	}

	/**
	 * Keeps current, so a re-created game shows that screen again.
	 */
	public void dispose() {
		disposeAllScreens();
	}
}
