/*
 * Builds a messenger from topics of timed steps and steps the world a frame at a time, logging
 * each begin and end to check the order steps and topics run in, when a step may advance, how a
 * conditional topic holds its advance, and that ending a step twice deletes its entities once.
 */
package com.df.dogsledsaga.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.messages.Messenger;
import com.df.dogsledsaga.factories.messages.MessagesFactory;
import com.df.dogsledsaga.messages.topics.ConditionalAdvanceTopic;
import com.df.dogsledsaga.messages.topics.GenericMessageTopic;
import com.df.dogsledsaga.messages.topics.IMessageTopic;
import com.df.dogsledsaga.systems.messages.MessageSystem;
import org.junit.Before;
import org.junit.Test;

/** Runs a messenger through MessageSystem in a headless world, one second per frame. */
public class MessageFlowTest {
	private World world;
	private final StringBuilder log = new StringBuilder();

	@Before
	public void setUp() {
		world = new World();
		world.setManager(new TagManager());
		world.setSystem(new MessageSystem(null));
		world.initialize();
		// A delta of 1 makes each world.process count as one second of step lifespan.
		world.setDelta(1f);
	}

	/** A silent step of the given seconds that logs +name on begin and -name on end. */
	private DelayMessageStep step(final String name, float seconds) {
		DelayMessageStep step = new DelayMessageStep() {
			@Override public void begin(World world) { log.append('+').append(name); }
			// Calls super.end so the base clean-up of entitiesAdded still runs, which the last
			// test checks.
			@Override public void end(World world) { super.end(world); log.append('-').append(name); }
		};
		step.lifespan = seconds;
		return step;
	}

	private Messenger messenger(IMessageTopic... topics) {
		// Creating the messenger begins the first step at once, which is why the log reads +a
		// before any frame.
		return MessagesFactory.createMessenger(world, new Array<>(topics), null, false).getComponent(Messenger.class);
	}

	@Test
	public void stepsAndTopicsRunInOrderAsEachStepFinishes() {
		Messenger m = messenger(new GenericMessageTopic(step("a", 1), step("b", 2)), new GenericMessageTopic(step("c", 1)));
		assertEquals("+a", log.toString());
		// Frame 1 ends a after its 1 s; frame 2 is b's first second of 2; frame 3 ends b and moves
		// to the second topic's c; frame 4 ends c and leaves no current topic.
		world.process();
		assertEquals("+a-a+b", log.toString());
		world.process();
		assertEquals("+a-a+b", log.toString());
		world.process();
		assertEquals("+a-a+b-b+c", log.toString());
		world.process();
		assertEquals("+a-a+b-b+c-c", log.toString());
		assertNull(m.currentTopic);
	}

	@Test
	public void aStepAdvancesOnlyOnceCompleteAndDespawned() {
		// A lifespan of 100 s keeps time from ending the step during the test, so only the flags
		// can.
		MessageStep shown = step("a", 100);
		messenger(new GenericMessageTopic(shown, step("b", 1)));
		shown.complete = true;
		world.process();
		assertEquals("+a", log.toString());
		shown.despawned = true;
		world.process();
		assertEquals("+a-a+b", log.toString());
	}

	@Test
	public void aConditionalTopicHoldsUntilItsOutroAllowsTheAdvance() {
		ConditionalAdvanceTopic outro = new ConditionalAdvanceTopic() {
			@Override public Array<MessageStep> getMessageSteps() { return Array.with((MessageStep) step("a", 1)); }
			@Override public void cleanUpTopic(World world) { log.append("/outro"); }
		};
		Messenger m = messenger(outro, new GenericMessageTopic(step("b", 1)));
		// After a's one second the topic tries to advance and is held, staying current over a
		// second frame.
		world.process();
		world.process();
		assertSame(outro, m.currentTopic);
		assertTrue(outro.hasAttemptedAdvance());
		outro.setAllowAdvance(true);
		// Once allowed, the last end of a is followed by cleanUpTopic and then b's begin.
		world.process();
		assertTrue(log.toString().endsWith("-a/outro+b"));
	}

	@Test
	public void endingAStepAgainOnALaterFrameDeletesItsEntitiesOnce() {
		MessageStep step = step("a", 1);
		Entity e = world.createEntity();
		e.addToWorld();
		// Registers the entity as one the step added, so the step's end deletes it.
		step.entitiesAdded.add(e);
		// As MessageSystem does while a topic holds back its advance: end again on a later frame.
		step.end(world);
		world.process();
		step.end(world);
		world.process();
		// A second delete would hand the freed id out twice.
		assertNotEquals(world.createEntity().getId(), world.createEntity().getId());
	}
}
