/*
 * Hosts data-driven menus: each MenuStructure is handed to MenuSystem to build, while the screen
 * keeps a stack of earlier structures. Back navigation steps through that stack of submenus before
 * leaving the screen. showMenu is the entry point; it switches to the menu screen if needed and
 * installs a structure. MenuController turns keys into changes on the shared MenuOverseer or into
 * a back step. Hiding the screen clears the history and the current structure.
 */
package com.df.dogsledsaga.screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.menu.MenuOverseer;
import com.df.dogsledsaga.c.ui.Button;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.enums.SoundEffect;
import com.df.dogsledsaga.managers.AudioManager;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.menu.data.MenuStructure;
import com.df.dogsledsaga.screens.abstracts.AbstractMenuScreen;
import com.df.dogsledsaga.systems.menu.MenuSystem;
import com.df.dogsledsaga.systems.menu.StandardMenuSystem;

public class MenuScreen extends AbstractMenuScreen {
	protected ScreenList backButtonDestination;
	protected Array<MenuStructure> previousMenuStructures;
	protected MenuStructure currentMenuStructure;

	@Override
	protected void prepare() {
		previousMenuStructures = new Array<MenuStructure>();
	}

	@Override
	protected void addSystems () {
		world.setSystem(new MenuSystem());
		world.setSystem(new StandardMenuSystem());
	}

	@Override
	protected void initialize () {
		super.initialize();

		MenuOverseer overseer = world.getSystem(MenuSystem.class).getOverseer();
		MenuController controller = new MenuController(overseer,this);
		inputSystem.addProcessor(0, controller);
	}

	public void setMenuStructure (MenuStructure menuStructure) {
		setMenuStructure(menuStructure,false);
	}

	public void setMenuStructure (MenuStructure menuStructure,boolean steppingBack) {
		// Reinstalling the current structure does nothing, so no duplicate history entry is
		// pushed.
		if (menuStructure == currentMenuStructure) return;

		// A step back must not push, or going back would bounce between the same two menus.
		if (currentMenuStructure != null && !steppingBack) previousMenuStructures.add(currentMenuStructure);

		world.getSystem(MenuSystem.class).setupMenuStructure(menuStructure);

		backButtonEntity.getComponent(Display.class).visible = !menuStructure.blockBackButton;
		backButtonEntity.getComponent(Button.class).enabled = !menuStructure.blockBackButton;

		// A destination from the structure is taken only at the root, when the history is empty;
		// submenus keep the root's destination.
		if (menuStructure.backButtonDestination != null && previousMenuStructures.size == 0) {
			setBackButtonDestination(menuStructure.backButtonDestination);
		}

		currentMenuStructure = menuStructure;
	}

	@Override
	public void hide() {
		super.hide();
		previousMenuStructures.clear();
		currentMenuStructure = null;
	}

	@Override
	public void goBack() {
		// Cleared first so the equality check in setMenuStructure cannot reject the popped
		// structure.
		currentMenuStructure = null;
		if (previousMenuStructures.size > 0) {
			setMenuStructure(previousMenuStructures.pop(), true);
		} else {
			super.goBack();
		}
	}

	@Override
	public ScreenList getBackButtonDestination() { return backButtonDestination; }

	public void setBackButtonDestination(ScreenList backButtonDestination) { this.backButtonDestination = backButtonDestination; }

	@Override
	public boolean hasBackButton() { return true; }

	public static void showMenu (MenuStructure menuStructure) {
		ScreenManager screenManager = ScreenManager.getInstance();
		// The screen switch happens only when the menu is not already current; the structure is
		// set on the instance either way.
		if (screenManager.getCurrentScreen() != ScreenList.MENU) ScreenManager.getInstance().show(ScreenList.MENU);
		((MenuScreen)screenManager.getScreenInstance(ScreenList.MENU)).setMenuStructure(menuStructure);
	}

	public static class MenuController extends InputAdapter {
		private final MenuOverseer overseer;
		private final AbstractMenuScreen screen;

		public MenuController (MenuOverseer overseer,AbstractMenuScreen screen) {
			this.overseer = overseer;
			this.screen = screen;
		}

		@Override
		public boolean keyDown (int keycode) {
			// Up and down move selectedDelta by one per press. Handled keys return true; any other
			// key returns false so other processors can take it.
			if (keycode == Input.Keys.DPAD_DOWN) {
				AudioManager.playSound(SoundEffect.BUTTON_DOWN);
				overseer.selectedDelta++;
				return true;
			} else if (keycode == Input.Keys.DPAD_UP) {
				AudioManager.playSound(SoundEffect.BUTTON_DOWN);
				overseer.selectedDelta--;
				return true;
			} else if (keycode == Input.Keys.SPACE || keycode == Input.Keys.ENTER) {
				AudioManager.playSound(SoundEffect.BUTTON_UP);
				overseer.goActionQueued = true;
				return true;
			} else if (keycode == Input.Keys.DEL || keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
				AudioManager.playSound(SoundEffect.BUTTON_DOWN);
				screen.goBack();
				return true;
			}

			return false;
		}
	}
}
