/*
 * Builds the entities for dog-event message screens: a header card with a dog's name and standing
 * sprite, a boxed card for one event, and a grid of event icon buttons grouped under an overseer
 * entity. Each creator measures its text and sprites, sizes a translucent Quad from those
 * measurements, and pins children to a parent Position through ParentPosition offsets. Animation
 * components are tied to a topic or a MessageStep, and any missing system is registered in the
 * world. All grid buttons share one DogEventArrayOverseer whose openEntry holds the selected
 * entry, and the overseer is tagged "DogEventArrayOverseer", replacing any earlier one.
 */
package com.df.dogsledsaga.factories.messages;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.ParentPosition;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.DogBody;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.dogs.Harness;
import com.df.dogsledsaga.c.messages.animators.FadeDownAndOutAnimation;
import com.df.dogsledsaga.c.messages.animators.LeftToRightAnimation;
import com.df.dogsledsaga.c.messages.animators.MessageAnimator;
import com.df.dogsledsaga.c.messages.animsequencers.MessageStepAnimSequencer;
import com.df.dogsledsaga.c.messages.animsequencers.TopicAnimSequencer;
import com.df.dogsledsaga.c.messages.dogevents.DogEventArrayEntry;
import com.df.dogsledsaga.c.messages.dogevents.DogEventArrayOverseer;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.display.Text.VAlignment;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.enums.Font;
import com.df.dogsledsaga.enums.ZList;
import com.df.dogsledsaga.enums.states.DogBodyState;
import com.df.dogsledsaga.factories.DogFactory;
import com.df.dogsledsaga.factories.ui.ButtonFactory;
import com.df.dogsledsaga.factories.ui.TextFactory;
import com.df.dogsledsaga.messages.DogEventType;
import com.df.dogsledsaga.messages.MessageStep;
import com.df.dogsledsaga.messages.topics.ConditionalAdvanceTopic;
import com.df.dogsledsaga.systems.DogDisplaySystem;
import com.df.dogsledsaga.systems.ParentPositionSystem;
import com.df.dogsledsaga.systems.messages.animators.FadeDownAndOutAnimationSystem;
import com.df.dogsledsaga.systems.messages.animators.LeftToRightMessageAnimationSystem;
import com.df.dogsledsaga.systems.messages.animators.MessageAnimatorSystem;
import com.df.dogsledsaga.systems.messages.animsequencers.MessageStepAnimSequencerSystem;
import com.df.dogsledsaga.systems.messages.animsequencers.TopicAnimSequencerSystem;
import com.df.dogsledsaga.systems.messages.dogevents.DogEventArraySystem;
import com.df.dogsledsaga.uiactions.ButtonAction;
import com.df.dogsledsaga.utils.ColorUtils;

public class DogEventFactory {
	
	/**
	 * Width shared by every card and used for centring; integer casts of CARD_W/2 give 106, since
	 * 213/2 = 106.5 truncates.
	 */
	public static final float CARD_W = 213;
	
	// ----------- header

	////
	/// create the whole header (returns as entities so we can manipulate as needed)
	//
	public static Array<Entity> createHeader(World world, ConditionalAdvanceTopic topic, DogData dogData) {
		// Entities are added in the order name, dog, card, so they sit at indices 0, 1 and 2 of
		// the returned array.
		Array<Entity> entities = new Array(3);

		// nametag
		Color nameColor = ColorUtils.HSVtoRGB(dogData.harnessHSV[0], dogData.harnessHSV[1], 0.75f);
		// The name colour reuses the harness hue and saturation from harnessHSV but fixes the
		// value at 0.75.
		Entity nameEntity = TextFactory.createText(world, dogData.name, CARD_W, 0, nameColor, Font.WESTA, Align.center);
		// The cast relies on the text entity's Display holding a Text.
		Text nameText = (Text) nameEntity.getComponent(Display.class).displayable;
		nameText.setVAlignment(VAlignment.CENTER);
		entities.add(nameEntity);

		// dog
		Entity dogEntity = DogFactory.createDog(world, dogData);
		Display dogDisplay = dogEntity.getComponent(Display.class);
		dogDisplay.z = ZList.UI_C;
		// The header always shows the dog in the STANDING body state.
		DogDisplaySystem.setBodyState(DogBodyState.STANDING, dogEntity.getComponent(DogBody.class), dogEntity.getComponent(Harness.class));
		entities.add(dogEntity);

		// card
		float cardHeight = 12 + dogDisplay.displayable.getHeight() + 4 + nameText.getHeight() + 12;
		// The card height stacks 12 padding, dog height, a 4 gap, name height and 12 padding; a
		// 40-high dog with a 10-high name gives 78.
		Entity cardEntity = world.createEntity();
		Color transpColor = CommonColor.MENU_TRANSP_ENTITY.get();
		Display cardDisplay = new Display(new Quad(CARD_W, cardHeight, transpColor));
		cardDisplay.z = ZList.UI_B;
		cardEntity.addComponent(cardDisplay);
		Position cardPosition = cardEntity.createComponent(Position.class);
		// The card is anchored at x 106, y 126; the name and dog follow it through the
		// ParentPosition offsets below.
		cardPosition.set((int) (CARD_W/2), 126);
		cardEntity.addToWorld();
		entities.add(cardEntity);

		// attach
		ParentPosition nameAttachment = new ParentPosition(cardPosition); // map it to the center
		// The name sits at the card's horizontal centre, 12 from the card's origin.
		nameAttachment.xOffset = (int) (CARD_W/2);
		nameAttachment.yOffset = 12;
		nameEntity.addComponent(nameAttachment);

		ParentPosition dogAttachment = new ParentPosition(cardPosition);
		// The dog is centred horizontally, so a 50-wide dog gets (213-50)/2 = 81.5, truncated to
		// 81. Vertically its far edge stops 12 short of the card height, mirroring the name's 12
		// offset.
		dogAttachment.xOffset = (int) ((CARD_W - dogDisplay.displayable.getWidth())/2);
		dogAttachment.yOffset = (int) (cardHeight - 12 - dogDisplay.displayable.getHeight());
		dogEntity.addComponent(dogAttachment);
		
		// animate in from the left
		if (topic != null) {
			cardEntity.addComponent(new TopicAnimSequencer(topic));
			cardEntity.addComponent(new LeftToRightAnimation(CARD_W));
			cardEntity.addComponent(new MessageAnimator(1/3f));
		}
		
		// safety
		if (world.getSystem(TopicAnimSequencerSystem.class) == null) world.setSystem(new TopicAnimSequencerSystem());
		if (world.getSystem(MessageAnimatorSystem.class) == null) world.setSystem(new MessageAnimatorSystem());
		if (world.getSystem(LeftToRightMessageAnimationSystem.class) == null) world.setSystem(new LeftToRightMessageAnimationSystem());
		if (world.getSystem(ParentPositionSystem.class) == null) world.setSystem(new ParentPositionSystem());
		if (world.getSystem(DogDisplaySystem.class) == null) world.setSystem(new DogDisplaySystem());

		return entities;
	}
	
	//----------------- dog event
	
	////
	/// create a boxed dog event card
	//
	public static Entity createDogEventCard(World world, MessageStep messageStep, DogData subjectDogData, DogData objectDogData, DogEventType event) {
		// The description text is built from both dogs, while the icon string uses only the
		// subject dog.
		return createDogEventCard(world, messageStep, subjectDogData, event.getString(subjectDogData, objectDogData), event.getIconString(subjectDogData), event.getIconColor());
	}
	
	public static Entity createDogEventCard(World world, MessageStep messageStep, DogData dogData, String text, String iconString, Color iconColor) {
		Entity entity = world.createEntity();

		// icon text on its own
		Text iconText = createDogEventIcon(iconString, iconColor);

		// text on its own
		Text description = new Text(text, Font.TEMPESTA);
		description.setColor(Color.WHITE);
		// The wrap width leaves 12 left padding, the icon width, a 12 gap and 12 right padding; a
		// 10-wide icon gives 213-12-10-12-12 = 167.
		description.setWrapW(CARD_W-12 - iconText.getWidth()-12 - 12);
		description.setVAlignment(VAlignment.CENTER);
		
		// calc card height
		float cardH = 12 + Math.max(description.getHeight(), iconText.getHeight()) + 12;
		
		// base quad
		Color transpColor = CommonColor.MENU_TRANSP_ENTITY.get();
		// cardH is 12 + max(description height, icon height) + 12, so a 30-high description with a
		// 10-high icon gives 54.
		Quad quad = new Quad(CARD_W, cardH, transpColor);

		// click... text in corner
		Text insert = new Text("click...", Font.TEMPESTA);
		insert.setAlignment(Align.right);
		insert.setColor(Color.GRAY);

		// add it all together and position
		NestedSprite ns = new NestedSprite();
		ns.addSprite(quad);
		// The right-aligned "click..." hint is anchored 6 in from the right edge and 4 from the
		// card's origin.
		ns.addSprite(insert, CARD_W-6, 4);
		// Icon and description are both placed at cardH/2 with CENTER vertical alignment, so the
		// shorter of the two is centred against the taller. The description starts 12 past the
		// icon's right edge.
		ns.addSprite(iconText, (int) (12+iconText.getWidth()/2), (int)(cardH/2));
		ns.addSprite(description, (int) (12+iconText.getWidth()+12), (int)(cardH/2));

		// set up entity
		Display display = new Display(ns);
		display.z = ZList.UI_B;
		entity.addComponent(display);
		// The y of 114 - cardH keeps the card's far edge at 114 whatever its height; with cardH
		// 54, y is 60.
		entity.createComponent(Position.class).set((int) (CARD_W/2), (int) (114-cardH));
		// A click anywhere advances the given message step.
		ButtonFactory.attachClickAnywhereButtonFunctionality(entity, new MessagesFactory.AdvanceStepButtonAction(messageStep));
		entity.addComponent(new MessageStepAnimSequencer(messageStep));
		entity.addComponent(new FadeDownAndOutAnimation());
		entity.addComponent(new MessageAnimator(0.25f));
		
		// safety
		if (world.getSystem(MessageStepAnimSequencerSystem.class) == null) world.setSystem(new MessageStepAnimSequencerSystem());
		if (world.getSystem(MessageAnimatorSystem.class) == null) world.setSystem(new MessageAnimatorSystem());
		if (world.getSystem(FadeDownAndOutAnimationSystem.class) == null) world.setSystem(new FadeDownAndOutAnimationSystem());
		if (world.getSystem(ParentPositionSystem.class) == null) world.setSystem(new ParentPositionSystem());

		// The entity joins the world only after every component is attached and its systems are
		// ensured.
		entity.addToWorld();
		return entity;
	}
	
	/**
	 * Shared by the single card and the grid buttons. The outline is switched on so
	 * EventButtonAction can recolour it to show press, hover and selection.
	 */
	public static Text createDogEventIcon(String iconString, Color color) {
		Text iconText = new Text(iconString, Font.TEMPESTA, Align.center);
		iconText.setColor(color);
		iconText.setOutline(true);
		iconText.setVAlignment(VAlignment.CENTER);
		return iconText;
	}

	/////
	// a set of buttons splayed out in 3-column rows, one for each DogEventType passed in.
	//
	public static Array<Entity> createDogEventArray(World world, MessageStep messageStep, DogData subjectDogData, DogData objectDogData, Array<DogEventType> eventTypes) {
		// Capacity covers the buttons, but the overseer is appended too, so the result holds
		// eventTypes.size + 1 entities with the overseer last.
		Array<Entity> entities = new Array(eventTypes.size);
		
		// set up overseer
		Entity overseerEntity = world.createEntity();
		DogEventArrayOverseer overseer = overseerEntity.createComponent(DogEventArrayOverseer.class);
		overseer.dogData = subjectDogData;
		overseer.prevDogData = objectDogData;
		overseer.firstOpenDelay = 0.25f;
		Position overseerPosition = overseerEntity.createComponent(Position.class);
		Display overseerDisplay = overseerEntity.createComponent(Display.class);

		// header
		Text eventsText = new Text("EVENTS", Font.RONDA_BOLD, Align.center);
		eventsText.setVAlignment(VAlignment.TOP);
		
		// loop and construct entries
		int rowH = 0;
		// A gap of 10 is added to totalH after each row.
		int before = 10;
		// totalH starts with 16 plus the "EVENTS" header height and grows row by row.
		int totalH = (int) (16 + eventsText.getHeight());
		int currRow = 1;
		for(int i=0, n=eventTypes.size; i<n; i++) {
			Entity child = world.createEntity();
			DogEventType event = eventTypes.get(i);
			Text button = createDogEventIcon(event.getIconString(subjectDogData), event.getIconColor());
			button.setVAlignment(VAlignment.BOTTOM);
			Display buttonDisplay = child.createComponent(Display.class);
			buttonDisplay.displayable = button;
			buttonDisplay.pivotX = (int)(-button.getWidth()/2);
			Position buttonPosition = child.createComponent(Position.class);
			DogEventArrayEntry buttonEntry = child.createComponent(DogEventArrayEntry.class);
			// Entries fill rows of three left to right; i = 4 gives row 1, column 1.
			buttonEntry.row = MathUtils.floor(i/3f);
			buttonEntry.col = (i%3);
			buttonEntry.event = event;
			buttonEntry.idx = i;
			
			// currRow is 1-based, so a mismatch means this entry starts a new row and the finished
			// row's height plus gap is banked. With 4 buttons 12 high and a 10-high header, totalH
			// goes 26, then 48 at i = 3, leaving rowHeights [12].
			if (currRow != buttonEntry.row+1) { // new row
				totalH += rowH + before;
				overseer.rowHeights.add(rowH);
				rowH = 0;
			}
			rowH = (int) Math.max(rowH, button.getHeight());
			currRow = buttonEntry.row+1;
			
			// attach
			ParentPosition buttonAttachment = child.createComponent(ParentPosition.class);
			buttonAttachment.position = overseerPosition;
			// Columns are centred on the quarter points of CARD_W; column 0 with a 10-wide button
			// gives floor(53.25 - 5) = 48.
			buttonAttachment.xOffset = MathUtils.floor(CARD_W*((buttonEntry.col+1)/4f) - button.getWidth()/2);
			// totalH here covers only the header and earlier rows, so each row hangs below them;
			// in the example, row 1 gets -48 - 12 = -60.
			buttonAttachment.yOffset = -totalH-button.getHeight();
			
			// set up button functionality
			ButtonFactory.attachButtonFunctionality(child, button, buttonPosition, new EventButtonAction(buttonEntry, button, overseer));

			// animate
			child.addComponent(new MessageStepAnimSequencer(messageStep));
			child.addComponent(new FadeDownAndOutAnimation());
			child.addComponent(new MessageAnimator(0.25f));
			child.addToWorld();

			entities.add(child);
		}
		
		// construct bg quad
		totalH += rowH + before;
		overseer.rowHeights.add(rowH);
		
		// add gaps for rows
		for(int i=0; i<currRow; i++) {
			overseer.rowGaps.add(0);
		}
		
		// set up the overseer for manipulation
		Color transpColor = CommonColor.MENU_TRANSP_ENTITY.get();
		overseer.bgQuad = new Quad(CARD_W, totalH, transpColor);
		NestedSprite base = overseer.ns;
		base.addSprite(overseer.bgQuad);
		// The top-aligned header text is placed 8 below the quad's full height.
		base.addSprite(eventsText, CARD_W/2, totalH-8);
		overseerDisplay.displayable = base;
		overseerDisplay.z = ZList.UI_B;
		// pivotY is the full height and y is 114, the same reference height the single event card
		// uses for its far edge.
		overseerDisplay.pivotY = totalH;
		overseerPosition.x = CARD_W/2;
		overseerPosition.y = 114;
		
		// animate
		ButtonFactory.attachClickAnywhereButtonFunctionality(overseerEntity, new MessagesFactory.AdvanceStepButtonAction(messageStep));
		overseerEntity.addComponent(new MessageStepAnimSequencer(messageStep));
		overseerEntity.addComponent(new FadeDownAndOutAnimation());
		overseerEntity.addComponent(new MessageAnimator(0.25f));
		
		// safety
		if (world.getSystem(MessageStepAnimSequencerSystem.class) == null) world.setSystem(new MessageStepAnimSequencerSystem());
		if (world.getSystem(MessageAnimatorSystem.class) == null) world.setSystem(new MessageAnimatorSystem());
		if (world.getSystem(FadeDownAndOutAnimationSystem.class) == null) world.setSystem(new FadeDownAndOutAnimationSystem());
		if (world.getSystem(DogEventArraySystem.class) == null) world.setSystem(new DogEventArraySystem());
		if (world.getSystem(ParentPositionSystem.class) == null) world.setSystem(new ParentPositionSystem());

		// register with tag manager, replacing any previously registered overseer
		TagManager tags = world.getManager(TagManager.class);
		// Unregistering first makes the tag point at this newest overseer.
		tags.unregister("DogEventArrayOverseer");
		tags.register("DogEventArrayOverseer", overseerEntity);
		
		// add it in!
		overseerEntity.addToWorld();
		entities.add(overseerEntity);
		
		return entities;
	}
	
	/**
	 * Tracks press and hover per button and colours the icon outline from them and from the
	 * overseer's shared selection.
	 */
	public static class EventButtonAction extends ButtonAction {
		private final DogEventArrayEntry entry;
		private final Text text;
		private final DogEventArrayOverseer overseer;
		private static final Color pickedColor = new Color(80/255f, 80/255f, 150/255f, 1);
		private boolean down;
		private boolean hover;
		private boolean picked;
		
		public EventButtonAction(DogEventArrayEntry entry, Text text, DogEventArrayOverseer overseer) {
			this.entry = entry;
			this.text = text;
			this.overseer = overseer;
		}

		@Override
		public void down(boolean b) {
			super.down(b);
			down = b;
			setOutlineColor();
		}

		@Override
		public void hover(boolean b) {
			super.hover(b);
			hover = b;
			setOutlineColor();
		}
		
		private void setOutlineColor() {
			// picked is re-read from the overseer each time, because another button may have
			// changed openEntry.
			picked = overseer.openEntry == entry;
			// Priority is pressed (light gray), then hover (gray), then selected (blue), otherwise
			// black.
			text.setOutlineColor(down? Color.LIGHT_GRAY : hover? Color.GRAY : (picked? CommonColor.SELECTED_OUTLINE_BLUE.get() : Color.BLACK));			
		}
		
		@Override
		public void act() {
			// open/close
			if (overseer.openEntry != entry) {
				overseer.openEntry = entry;
			} else {
				overseer.openEntry = null;
			}
			
			setOutlineColor();
		}
	}
}
