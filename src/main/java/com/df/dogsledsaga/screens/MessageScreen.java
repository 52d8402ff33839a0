/*
 * Shows a sequence of message topics through one messenger entity built by MessagesFactory, with
 * systems for messages, crawling text and the click indicator. setTopics replaces any messenger
 * already present and passes along the screen to go to next.
 */
package com.df.dogsledsaga.screens;

import com.artemis.Entity;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.factories.messages.MessagesFactory;
import com.df.dogsledsaga.messages.topics.IMessageTopic;
import com.df.dogsledsaga.screens.abstracts.AbstractMenuScreen;
import com.df.dogsledsaga.systems.CrawlTextSystem;
import com.df.dogsledsaga.systems.messages.MessageBoxClickIndicatorSystem;
import com.df.dogsledsaga.systems.messages.MessageSystem;

public class MessageScreen extends AbstractMenuScreen {
	private Entity messageEntity;
	@Override protected void addSystems() {
		world.setSystem(new MessageSystem(null));
		world.setSystem(new CrawlTextSystem(null));
		world.setSystem(new MessageBoxClickIndicatorSystem(null));
	}
	/**
	 * Returns null, so this screen supplies no back destination.
	 */
	@Override	public ScreenList getBackButtonDestination () { return null; }

	public void setTopics (Array<IMessageTopic> topics,ScreenList destination) {
		clearExisting();
		messageEntity = MessagesFactory.createMessenger(world,topics,destination);
	}

	private void clearExisting() {
		// The old messenger is deleted so only one exists at a time; setTopics then replaces the
		// reference.
		if (messageEntity != null) messageEntity.deleteFromWorld();
	}
}
