/*
 * Base for yes/no prompt screens: initialize shows a non-clickable message box with the subclass
 * prompt and places Cancel and Confirm buttons 30 units below its y position. Each button gets a
 * ConfirmButtonAction that calls cancel or the subclass's confirm. Cancel and the back button both
 * lead to the previous screen.
 */
package com.df.dogsledsaga.screens.abstracts;

import com.artemis.Entity;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.factories.messages.MessagesFactory;
import com.df.dogsledsaga.factories.ui.ButtonFactory;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.systems.CrawlTextSystem;
import com.df.dogsledsaga.uiactions.ButtonAction;

public abstract class ConfirmationScreen extends AbstractMenuScreen {

	@Override
	protected void addSystems() {
		world.setSystem(new CrawlTextSystem(null));
	}

	@Override
	protected void initialize() {
		super.initialize();

		Entity messageEntity = MessagesFactory.createNonClickableMessageBox(world, getPrompt());
		Position messagePosition = messageEntity.getComponent(Position.class);

		ButtonFactory.createButton(world, "Cancel", new ConfirmButtonAction(this, false), 173,
				messagePosition.y - 30, true, false);
		ButtonFactory.createButton(world, "Confirm", new ConfirmButtonAction(this, true), 253,
				messagePosition.y - 30, true, false);

	}

	@Override
	public ScreenList getBackButtonDestination() {
		// The back button appears only when the screen manager has a previous screen.
		return ScreenManager.getInstance().getPrevious();
	}

	protected abstract String getPrompt();

	protected abstract void confirm();

	protected void cancel() {
		ScreenManager.getInstance().showPrevious(true);
	}

	/**
	 * Holds which of the two buttons it serves; act dispatches to confirm or cancel on the given
	 * screen.
	 */
	protected static class ConfirmButtonAction extends ButtonAction {

		ConfirmationScreen confirmationScreen;
		boolean confirmed;

		public ConfirmButtonAction(ConfirmationScreen confirmationScreen, boolean confirmed) {
			this.confirmationScreen = confirmationScreen;
			this.confirmed = confirmed;
		}

		@Override
		public void act() {
			if (confirmed)
				confirmationScreen.confirm();
			else
				confirmationScreen.cancel();
		}

	}

}
