/*
 * Names every screen the game can show, and for each one builds a new libGDX Screen of a fixed
 * class. Each constant overrides getScreenInstance, which returns a new object on every call.
 * Reusing a previous instance is left to the caller, guided by freshEachTime. isDebug marks which
 * constants are debug screens. Constants that do not override these two hooks inherit the defaults
 * at the bottom of the enum, so both return false.
 */
package com.df.dogsledsaga.enums;

import com.badlogic.gdx.Screen;
import com.df.dogsledsaga.screens.ChooseRaceScreen;
import com.df.dogsledsaga.screens.DebugMenuScreen;
import com.df.dogsledsaga.screens.DemoBetweenRaceScreen;
import com.df.dogsledsaga.screens.DemoStartScreen;
import com.df.dogsledsaga.screens.DogManagementScreen;
import com.df.dogsledsaga.screens.HireDogScreen;
import com.df.dogsledsaga.screens.JournalScreen;
import com.df.dogsledsaga.screens.MainMenuScreen;
import com.df.dogsledsaga.screens.MenuScreen;
import com.df.dogsledsaga.screens.MessageScreen;
import com.df.dogsledsaga.screens.PayDuesScreen;
import com.df.dogsledsaga.screens.RaceScreen;
import com.df.dogsledsaga.screens.SponsorScreen;
import com.df.dogsledsaga.screens.TeamManagementScreen;
import com.df.dogsledsaga.screens.TitleScreen;
import com.df.dogsledsaga.screens.TutorialScreen;
import com.df.dogsledsaga.screens.confirmations.DeleteSaveConfirmationScreen;
import com.df.dogsledsaga.screens.editors.SceneEditorScreen;
import com.df.dogsledsaga.screens.tests.BuildingTestScreen;
import com.df.dogsledsaga.screens.tests.DogCoordinateEditorScreen;
import com.df.dogsledsaga.screens.tests.DogTestScreen;
import com.df.dogsledsaga.screens.tests.HeadPositionerScreen;
import com.df.dogsledsaga.screens.tests.HungerTestScreen;
import com.df.dogsledsaga.screens.tests.LightingTestScreen;

public enum ScreenList {

	/**
	 * TITLE_SCREEN, MAIN_MENU, DUES and SPONSORS are the only four constants that override
	 * freshEachTime to return true. Every other constant allows a stored instance to be reused.
	 */
	TITLE_SCREEN {

		@Override
		public Screen getScreenInstance() {
			// A new object is built on each call, so any state from an earlier visit lives only in
			// an instance the caller chose to keep.
			return new TitleScreen();
		}

		@Override
		public boolean freshEachTime() {
			return true;
		}
	},
	MAIN_MENU {
		public Screen getScreenInstance() {
			return new MainMenuScreen();
		}

		@Override
		public boolean freshEachTime() {
			return true;
		}

	},
	CHOOSE_RACE {
		public Screen getScreenInstance() {
			return new ChooseRaceScreen();
		}
	},
	DUES {
		public Screen getScreenInstance() {
			return new PayDuesScreen();
		}

		@Override
		public boolean freshEachTime() {
			return true;
		}
	},
	SPONSORS {
		public Screen getScreenInstance() {
			return new SponsorScreen();
		}

		@Override
		public boolean freshEachTime() {
			return true;
		}
	},
	HIRE {

		@Override
		public Screen getScreenInstance() {
			return new HireDogScreen();
		}

	},
	TEAM_MENU {

		@Override
		public Screen getScreenInstance() {
			return new TeamManagementScreen();
		}

	},
	MENU {

		@Override
		public Screen getScreenInstance() {
			return new MenuScreen();
		}

		@Override
		public boolean isDebug() {
			return true;
		}

	},
	RACE {

		@Override
		public Screen getScreenInstance() {
			return new RaceScreen();
		}

	},
	MESSAGE {

		@Override
		public Screen getScreenInstance() {
			return new MessageScreen();
		}

	},
	TUTORIAL {

		@Override
		public Screen getScreenInstance() {
			return new TutorialScreen();
		}

		@Override
		public boolean isDebug() {
			return true;
		}

	},
	/**
	 * The constant names differ from the class names: DEMO builds the between-race demo screen and
	 * DEMO_HOME builds the demo start screen.
	 */
	DEMO {
		@Override
		public Screen getScreenInstance() {
			return new DemoBetweenRaceScreen();
		}

	},
	DEMO_HOME {
		@Override
		public Screen getScreenInstance() {
			return new DemoStartScreen();
		}
	},
	DELETE_SAVE_CONF {
		@Override
		public Screen getScreenInstance() {
			return new DeleteSaveConfirmationScreen();
		}

	},
	DOG_MENU {
		@Override
		public Screen getScreenInstance() {
			return new DogManagementScreen();
		}

		@Override
		public boolean isDebug() {
			return true;
		}

	},
	DOG_TEST {
		@Override
		public Screen getScreenInstance() {
			return new DogTestScreen();
		}

		@Override
		public boolean isDebug() {
			return true;
		}

	},
	COORDINATES {
		@Override
		public Screen getScreenInstance() {
			return new DogCoordinateEditorScreen();
		}

		@Override
		public boolean isDebug() {
			return true;
		}
	},
	HEAD_POS {
		@Override
		public Screen getScreenInstance() {
			return new HeadPositionerScreen();
		}

		@Override
		public boolean isDebug() {
			return true;
		}
	},
	HUNGER_TEST {

		@Override
		public Screen getScreenInstance() {
			return new HungerTestScreen();
		}

		@Override
		public boolean isDebug() {
			return true;
		}

	},
	LIGHT_TEST {

		@Override
		public Screen getScreenInstance() {
			return new LightingTestScreen();
		}

		@Override
		public boolean isDebug() {
			return true;
		}
	},
	/**
	 * TERRAIN_TEST builds BuildingTestScreen; go by that class and not by the constant's name when
	 * tracing what this entry opens.
	 */
	TERRAIN_TEST {

		@Override
		public Screen getScreenInstance() {
			return new BuildingTestScreen();
		}

		@Override
		public boolean isDebug() {
			return true;
		}

	},
	SCENE_EDITOR {

		@Override
		public Screen getScreenInstance() {
			return new SceneEditorScreen();
		}

		@Override
		public boolean isDebug() {
			return true;
		}

	},
	DEBUG_MENU {

		@Override
		public Screen getScreenInstance() {
			return new DebugMenuScreen();
		}

	},
	JOURNAL {

		@Override
		public Screen getScreenInstance() {
			return new JournalScreen();
		}

	};

	/**
	 *
	 * @return A new screen of this type.
	 */
	public abstract Screen getScreenInstance();

	/**
	 *
	 * @return Whether to generate a new instance of this class each time, instead of using the last one stored (if any).
	 */
	public boolean freshEachTime() {
		// A new constant that does not override this keeps the reuse behaviour. It must override
		// it to return true if its screen should start from scratch on every visit.
		return false;
	}

	/**
	 * True for the screens the debug menu lists: MENU, the tutorial, the dog menu, the editors and
	 * the test screens. DEBUG_MENU keeps false.
	 */
	public boolean isDebug() {
		// Any constant added without an override is treated as a regular screen, not a debug one.
		return false;
	}

}
