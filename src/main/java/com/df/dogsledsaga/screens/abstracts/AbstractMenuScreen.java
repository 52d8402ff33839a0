/*
 * Base for menu screens that, while the screen is being built, adds a padding frame, a sweater
 * pattern and a back button, each of which a subclass can turn off. The back button exists only
 * when getBackButtonDestination is non-null, and goBack then shows that screen. On show it sets
 * the menu background and starts menu music only when arriving from a race, the tutorial, or no
 * previous screen.
 */
package com.df.dogsledsaga.screens.abstracts;

import com.artemis.Entity;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.enums.Song;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.factories.ui.ScreenUIFactory;
import com.df.dogsledsaga.managers.MusicManager;
import com.df.dogsledsaga.managers.ScreenManager;

public abstract class AbstractMenuScreen extends RenderableScreen {

	protected Entity backButtonEntity;

	/**
	 * Runs inside the RenderableScreen constructor, so these hooks and getBackButtonDestination
	 * are called before any subclass field initializers have run.
	 */
	@Override
	protected void initialize() {
		super.initialize();
		if (hasPadding())
			ScreenUIFactory.createScreenPadding(world, 8, CommonColor.MENU_LIGHT_ENTITY.get(), ZList.UI_C);
		if (hasSweater())
			ScreenUIFactory.createSweaterPattern(world, 48);
		if (hasBackButton())
			backButtonEntity = ScreenUIFactory.createBackButton(world, this);
	}

	@Override
	protected abstract void addSystems();

	@Override
	public void show() {
		super.show();
		spriteRenderSystem.setBgColor(CommonColor.MENU_BG.get());
		ScreenList prevScreen = ScreenManager.getInstance().getPrevious();
		if (prevScreen == ScreenList.RACE || prevScreen == ScreenList.TUTORIAL || prevScreen == null)
			MusicManager.playNewMusic(Song.Tag.MENU);
	}

	protected boolean hasSweater() {
		return true;
	}

	protected boolean hasPadding() {
		return true;
	}

	public abstract ScreenList getBackButtonDestination();

	public void goBack() {
		if (getBackButtonDestination() != null)
			ScreenManager.getInstance().show(getBackButtonDestination());
	}

	public boolean hasBackButton() {
		return getBackButtonDestination() != null;
	}

}
