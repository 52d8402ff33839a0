/*
 * Shows one large "Start Demo" button centered on the screen, with a freshly generated dog drawn
 * below it. Pressing the button loads the demo team data, disposes every screen and then shows
 * DEMO.
 */
package com.df.dogsledsaga.screens;

import com.badlogic.gdx.utils.Align;
import com.artemis.Entity;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.display.buttons.TextButtonDisplay;
import com.df.dogsledsaga.enums.Font;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.factories.DogDataFactory;
import com.df.dogsledsaga.factories.DogFactory;
import com.df.dogsledsaga.factories.ui.ButtonFactory;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.screens.abstracts.AbstractMenuScreen;
import com.df.dogsledsaga.systems.DogDisplaySystem;
import com.df.dogsledsaga.uiactions.ButtonAction;

public class DemoStartScreen extends AbstractMenuScreen {

	@Override
	@SuppressWarnings("unchecked")
	protected void addSystems() {
		// DogDisplaySystem is added so the dog entity created in initialize is drawn.
		world.setSystem(new DogDisplaySystem());
	}
	
	@Override
	protected void initialize() {
		super.initialize();
		
		ButtonAction action = new ButtonAction() {
			@Override
			public void act() {
				TeamDataManager.loadTeamData(TeamData.Type.DEMO, true);
				ScreenManager.getInstance().disposeAllScreens();
				ScreenManager.getInstance().show(ScreenList.DEMO);
				
			}
		};
		
		Text text = new Text("Start\nDemo", Font.SUPERSCRIPT, Align.center);
		text.setScale(3);
		text.setOutline(true);
		
		// The button is the text size plus 64 wide and plus 104 high, leaving room around the
		// scaled text.
		TextButtonDisplay buttonDisplay = new TextButtonDisplay(text,
				(int)text.getWidth() + 48 + 16, 
				(int)text.getHeight() + 48 + 56, 
				TextButtonDisplay.UP_DEFAULT, 
				TextButtonDisplay.DOWN_DEFAULT);
		// Centered on (213, 136): a 200-wide button starts at x 113.
		ButtonFactory.createCustomButton(
			world, buttonDisplay, action, 
			213 - (int)(buttonDisplay.getWidth() / 2), 
			136 - (int)(buttonDisplay.getHeight() / 2)
		);
		
		Entity dogEntity = DogFactory.createDog(world, DogDataFactory.createFreshDogData());
		Position pos = dogEntity.getComponent(Position.class);
		Display display = dogEntity.getComponent(Display.class);
		// Moves the dog onto the UI layer so it draws with the menu elements.
		display.z = ZList.UI_F;
		
		// Centers the dog on x 213, under the button.
		pos.x = 213 - display.displayable.getWidth() / 2;
		pos.y = 68;
	}
	
	@Override
	public ScreenList getBackButtonDestination() {
		return ScreenList.MAIN_MENU;
	}
	
}
