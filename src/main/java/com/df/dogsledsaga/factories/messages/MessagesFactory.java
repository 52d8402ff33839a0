/*
 * Builds the message entities of an Artemis world: a Messenger that holds a list of topics and the
 * screen to open when they finish, and message boxes that show wrapped text over a backing quad.
 * Each clickable box ties its components to one MessageStep, and clicking runs
 * AdvanceStepButtonAction, which marks that step complete. The sequencer, animator and animation
 * systems a box needs are added to the world the first time any box asks for them, so callers
 * never register them. Layout assumes a 426 by 240 space, with every box 285.42 wide and centred
 * horizontally.
 */
package com.df.dogsledsaga.factories.messages;

import com.badlogic.gdx.utils.Align;
import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.display.CrawlText;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.messages.Messenger;
import com.df.dogsledsaga.c.messages.animators.FadeDownAndOutAnimation;
import com.df.dogsledsaga.c.messages.animators.LeftToRightAnimation;
import com.df.dogsledsaga.c.messages.animators.MessageAnimator;
import com.df.dogsledsaga.c.messages.animsequencers.MessageStepAnimSequencer;
import com.df.dogsledsaga.c.ui.MessageBoxClickIndicator;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.enums.Font;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.enums.TutorialTopics;
import com.df.dogsledsaga.factories.ui.ButtonFactory;
import com.df.dogsledsaga.messages.MessageStep;
import com.df.dogsledsaga.messages.topics.IMessageTopic;
import com.df.dogsledsaga.systems.messages.MessageSystem;
import com.df.dogsledsaga.systems.messages.animators.FadeDownAndOutAnimationSystem;
import com.df.dogsledsaga.systems.messages.animators.LeftToRightMessageAnimationSystem;
import com.df.dogsledsaga.systems.messages.animators.MessageAnimatorSystem;
import com.df.dogsledsaga.systems.messages.animsequencers.MessageStepAnimSequencerSystem;
import com.df.dogsledsaga.uiactions.ButtonAction;

public class MessagesFactory {

    /**
     * Copies every TutorialTopics constant into the messenger's topic list and starts on the first
     * one, heading to the main menu at the end. Unlike createMessenger, it leaves
     * screenChangeOnComplete at its default and does not tag the entity.
     */
    public static Entity createTutorialEntity(World world) {
        final Entity e = world.createEntity();
        final Messenger messages = new Messenger();
        // Sizing the array to the enum count up front means adding the topics never has to grow
        // it.
        final Array<IMessageTopic> topics = new Array<IMessageTopic>(TutorialTopics.values().length);
        for (IMessageTopic topic : TutorialTopics.values()) topics.add(topic);
        messages.topics = topics;
        // TutorialTopics needs at least one constant, or taking index 0 throws.
        MessageSystem.setMessageTopic(world, messages, TutorialTopics.values()[0]);
        messages.destinationScreen = ScreenList.MAIN_MENU;
        e.addComponent(messages);
        e.addToWorld();
        return e;
    }

    /**
     * Defaults screenChangeOnComplete to true.
     */
    public static Entity createMessenger(World world, Array<IMessageTopic> topics, ScreenList destination) {
        return createMessenger(world, topics, destination, true);
    }

    public static Entity createMessenger(World world, Array<IMessageTopic> topics, ScreenList destination,
                                         boolean screenChangeOnComplete) {
        final Entity e = world.createEntity();
        final Messenger messages = new Messenger();
        messages.topics = topics;
        // A null or empty topic list leaves the messenger with no current topic, where calling
        // get(0) would fail.
        if (topics != null && topics.size > 0) MessageSystem.setMessageTopic(world, messages, topics.get(0));
        messages.destinationScreen = destination;
        messages.screenChangeOnComplete = screenChangeOnComplete;
        e.addComponent(messages);
        // The "Messenger" tag lets other code find this entity through the TagManager without
        // keeping a reference to it.
        world.getManager(TagManager.class).register("Messenger", e);
        e.addToWorld();
        return e;
    }

    /**
     * A tutorial box is a basic box that is never centred, so it sits near the top of the screen.
     */
    public static Entity createTutorialMessageBox(World world, String message, MessageStep messageStep,
                                                  boolean clickToAdvance) {
        return createBasicMessageBox(world, message, messageStep, clickToAdvance, false);
    }

    /**
     * Wraps the text, sizes the backing quad to the wrapped height, then places the box and
     * optionally makes it clickable. The box is animated with FadeDownAndOutAnimation, and the
     * animator gets 0.25 where createMessageScreenBox passes 1/3.
     */
    public static Entity createBasicMessageBox(World world, String message, MessageStep messageStep,
                                               boolean clickToAdvance, boolean centered) {
        // Create components
        final Entity e = world.createEntity();
        // Create systems
        if (world.getSystem(MessageStepAnimSequencerSystem.class) == null)
            world.setSystem(new MessageStepAnimSequencerSystem());
        // Each system is added only when it is missing, so every box in a world shares one
        // instance of each.
        if (world.getSystem(MessageAnimatorSystem.class) == null) world.setSystem(new MessageAnimatorSystem());
        if (world.getSystem(FadeDownAndOutAnimationSystem.class) == null)
            world.setSystem(new FadeDownAndOutAnimationSystem());
        // Add components
        e.addComponent(new MessageStepAnimSequencer(messageStep));
        e.addComponent(new FadeDownAndOutAnimation());
        e.addComponent(new MessageAnimator(0.25f));
        final float boxW = 285.42f;
        final float topBottomPad = 12;
        final float leftRightPad = 8;
        // Create sprite
        final Text text = new Text(message, Font.RONDA);
        // The wrap width is 285.42 - 2 * 8 = 269.42, which leaves 8 units of margin on each side.
        text.setWrapW(boxW - leftRightPad * 2);
        text.setVAlignment(Text.VAlignment.TOP);
        e.addComponent(new CrawlText(text));
        final Color quadColor = new Color(Color.DARK_GRAY);
        quadColor.a = .85f;
        // The height follows the wrapped text: text 40 tall gives a quad 40 + 2 * 12 = 64 tall.
        final Quad bgQuad = new Quad(boxW, text.getHeight() + topBottomPad * 2, quadColor);
        final NestedSprite ns = new NestedSprite();
        ns.addSprite(bgQuad);
        // The text's top sits 12 below the quad's top edge; with the top vertical alignment set
        // above, the lines hang down from that point.
        ns.addSprite(text, leftRightPad, bgQuad.getHeight() - topBottomPad);
        final Display display = new Display(ns);
        e.addComponent(display);
        // Create position
        final float y;
        // For a 64-tall box, centred gives y = (240 - 64) / 2 = 88, and otherwise y = 240 - 64 -
        // 24 = 152, which leaves a 24-unit gap above the box.
        if (centered) y = (240 - bgQuad.getHeight()) / 2;
        else y = 240 - bgQuad.getHeight() - 24;
        final Position position = e.createComponent(Position.class);
        // x = (426 - 285.42) / 2 = 70.29 centres the box horizontally.
        position.set((426 - boxW) / 2, y);
        // Make clickable
        if (clickToAdvance) {
            // The hit rectangle is copied from the Position set just above, so the position has to
            // be set before this call.
            ButtonFactory.attachButtonFunctionality(e, ns, position, new AdvanceStepButtonAction(messageStep));
            final Text clickText = new Text("click...", Font.TEMPESTA);
            clickText.setAlignment(Align.right);
            clickText.setColor(Color.GRAY);
            // Right-aligned at the inner right margin, 4 units above the bottom edge of the box.
            ns.addSprite(clickText, boxW - leftRightPad, 4);
            // The hint is the third sprite, after the quad (0) and the text (1), so its index is
            // 2; it starts hidden, and MessageBoxClickIndicator gets the nested sprite, the text
            // and the step.
            ns.setSpriteVisible(2, false);
            e.addComponent(new MessageBoxClickIndicator(messageStep, ns, text));
        }
        e.addToWorld();
        return e;
    }

    /**
     * A button action that points at one MessageStep, which it shares with the box's sequencer and
     * click indicator.
     */
    public static class AdvanceStepButtonAction extends ButtonAction {
        private MessageStep tutorialStep;

        public AdvanceStepButtonAction(MessageStep tutorialStep) {
            this.tutorialStep = tutorialStep;
        }

        @Override
        public void act() {
            // The preventAdvance flag is read on every click, so a step can block advancing for a
            // while and still be completed by a later click.
            if (!tutorialStep.preventAdvance) tutorialStep.complete = true;
        }
    }

    public static Entity createMessageScreenBox(World world, Text.TextPayload textPayload, MessageStep step) {
        // A boxY of 120 centres the box vertically in the 240-high space.
        return createMessageScreenBox(world, textPayload, step, 120);
    }

    /**
     * Unlike the basic box, this one takes a styled TextPayload, uses the shared menu colour,
     * centres itself on boxY, is always advanced by a click anywhere, and slides in with a
     * LeftToRightAnimation as wide as the box.
     */
    public static Entity createMessageScreenBox(World world, Text.TextPayload textPayload, MessageStep step, float boxY) {
        // Create components
        final Entity e = world.createEntity();
        final float boxW = 285.42f;
        final float topBottomPad = 12;
        final float leftRightPad = 8;
        // Create sprite
        final Text text = new Text(textPayload);
        text.setWrapW(boxW - leftRightPad * 2);
        text.setVAlignment(Text.VAlignment.TOP);
        e.addComponent(new CrawlText(text));
        final Color quadColor = CommonColor.MENU_TRANSP_ENTITY.get();
        final Quad bgQuad = new Quad(boxW, text.getHeight() + topBottomPad * 2, quadColor);
        final NestedSprite ns = new NestedSprite();
        ns.addSprite(bgQuad);
        ns.addSprite(text, leftRightPad, bgQuad.getHeight() - topBottomPad);
        final Display display = new Display(ns);
        e.addComponent(display);
        // Create position
        final Position position = e.createComponent(Position.class);
        // The box is centred on boxY: a 64-tall box at boxY 120 gets y = 120 - 32 = 88.
        position.set((426 - boxW) / 2, boxY - bgQuad.getHeight() / 2);
        // Make clickable
        ButtonFactory.attachClickAnywhereButtonFunctionality(e, new AdvanceStepButtonAction(step));
        final Text clickText = new Text("click...", Font.TEMPESTA);
        clickText.setAlignment(Align.right);
        clickText.setColor(Color.GRAY);
        ns.addSprite(clickText, boxW - leftRightPad, 4);
        // Index 2 is the click hint, after the quad and the text.
        ns.setSpriteVisible(2, false);
        e.addComponent(new MessageBoxClickIndicator(step, ns, text));
        // Add components
        e.addComponent(new MessageStepAnimSequencer(step));
        e.addComponent(new MessageAnimator(1f / 3f));
        e.addComponent(new LeftToRightAnimation(boxW));
        if (world.getSystem(MessageStepAnimSequencerSystem.class) == null)
            world.setSystem(new MessageStepAnimSequencerSystem());
        if (world.getSystem(MessageAnimatorSystem.class) == null) world.setSystem(new MessageAnimatorSystem());
        if (world.getSystem(LeftToRightMessageAnimationSystem.class) == null)
            world.setSystem(new LeftToRightMessageAnimationSystem());
        e.addToWorld();
        return e;
    }


    /**
     * Gives an existing entity the same step-driven animation and click-anywhere advancing as
     * createMessageScreenBox, without building any display. It does not call addToWorld, so the
     * caller must do that, and it returns the same entity it was given.
     */
    public static Entity attachMessageStepComponents(World world, Entity e, MessageStep step, float width) {
        // Add components
        e.addComponent(new MessageStepAnimSequencer(step));
        e.addComponent(new MessageAnimator(1f / 3f));
        e.addComponent(new LeftToRightAnimation(width));
        ButtonFactory.attachClickAnywhereButtonFunctionality(e, new AdvanceStepButtonAction(step));
        if (world.getSystem(MessageStepAnimSequencerSystem.class) == null)
            world.setSystem(new MessageStepAnimSequencerSystem());
        if (world.getSystem(MessageAnimatorSystem.class) == null) world.setSystem(new MessageAnimatorSystem());
        if (world.getSystem(LeftToRightMessageAnimationSystem.class) == null)
            world.setSystem(new LeftToRightMessageAnimationSystem());
        return e;
    }

    /**
     * Has no step, animator or button components, only the crawl text, display and position.
     */
    public static Entity createNonClickableMessageBox(World world, String message) {
        // Create components
        final Entity e = world.createEntity();
        final float boxW = 285.42f;
        final float topBottomPad = 12;
        final float leftRightPad = 8;
        // Create sprite
        final Text text = new Text(message, Font.RONDA);
        text.setWrapW(boxW - leftRightPad * 2);
        text.setVAlignment(Text.VAlignment.TOP);
        e.addComponent(new CrawlText(text));
        final Color quadColor = CommonColor.MENU_TRANSP_ENTITY.get();
        final Quad bgQuad = new Quad(boxW, text.getHeight() + topBottomPad * 2, quadColor);
        final NestedSprite ns = new NestedSprite();
        ns.addSprite(bgQuad);
        ns.addSprite(text, leftRightPad, bgQuad.getHeight() - topBottomPad);
        final Display display = new Display(ns);
        e.addComponent(display);
        // Create position
        final Position position = e.createComponent(Position.class);
        // The box is centred vertically on y = 120, the middle of the 240-high space.
        position.set((426 - boxW) / 2, 120 - bgQuad.getHeight() / 2);
        e.addToWorld();
        return e;
    }
}
