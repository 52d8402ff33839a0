/*
 * Drives a scrolling list menu whose rows are entities carrying an Entry component. The scroll and
 * go buttons only write requests into the shared MenuOverseer. Once per frame, begin() consumes
 * those requests: it moves and clamps the topic's selected index, runs the selected entry's go
 * action and shifts the scroll window. process() then restyles, shows or hides, and positions each
 * entry against that window. setMenuDisplaySystem must run first because it adds the Layout that
 * begin, process and setupMenuStructure read from the overseer entity.
 */
package com.df.dogsledsaga.systems.menu;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.annotations.Wire;
import com.artemis.systems.EntityProcessingSystem;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Constructor;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.menu.Entry;
import com.df.dogsledsaga.c.menu.InfoBox;
import com.df.dogsledsaga.c.menu.Layout;
import com.df.dogsledsaga.c.menu.MenuOverseer;
import com.df.dogsledsaga.c.menu.Topic;
import com.df.dogsledsaga.c.ui.Button;
import com.df.dogsledsaga.display.Sprite;
import com.df.dogsledsaga.display.TextureAtlasManager;
import com.df.dogsledsaga.display.buttons.ButtonDisplay;
import com.df.dogsledsaga.factories.menu.MenuFactory;
import com.df.dogsledsaga.factories.ui.ButtonFactory;
import com.df.dogsledsaga.menu.data.InfoStructure;
import com.df.dogsledsaga.menu.data.MenuStructure;
import com.df.dogsledsaga.uiactions.ButtonAction;
import com.df.dogsledsaga.utils.Range;

@Wire
public class MenuSystem extends EntityProcessingSystem {
	ComponentMapper<Topic> tMapper;
	ComponentMapper<Entry> eMapper;
	ComponentMapper<InfoBox> ibMapper;
	ComponentMapper<Display> dMapper;
	ComponentMapper<Position> pMapper;
	ComponentMapper<Button> bMapper;
	ComponentMapper<MenuOverseer> moMapper;
	ComponentMapper<Layout> lMapper;
	
	private Entity infoBoxEntity, topicEntity, 
		upArrowEntryScrollEntity, downArrowEntryScrollEntity,
		upButtonEntity, goButtonEntity, downButtonEntity;
	/**
	 * Entities returned by a structure's initializeAction, kept so the next clear() deletes them
	 * along with the entries.
	 */
	private Array<Entity> extras = new Array<>();
	private Entity overseerEntity;
	private MenuDisplaySystem menuDisplaySystem;
	
	public MenuSystem() {
		// Only entities with an Entry component are processed, so getActives() is the current
		// entry list.
		super(Aspect.getAspectForOne(Entry.class));
	}
	
	@Override
	protected void initialize() {
		// The overseer is created first because its MenuOverseer is handed to every button action
		// built below.
		overseerEntity = MenuFactory.createOverseer(world);
		MenuOverseer overseer = moMapper.get(overseerEntity);
		topicEntity = MenuFactory.createTopic(world);
		infoBoxEntity = MenuFactory.createInfoBox(world);
		upArrowEntryScrollEntity = MenuFactory.createEntryScrollArrow(world, true);
		downArrowEntryScrollEntity = MenuFactory.createEntryScrollArrow(world, false);
		
		Sprite downArrow = TextureAtlasManager.createSprite("arrow-down");
		// The up arrow reuses the down arrow image, flipped vertically by the -1 y scale.
		Sprite upArrow = new Sprite(downArrow);
		upArrow.setScale(1, -1);
		Sprite goArrow = TextureAtlasManager.createSprite("arrow-right");
		
		downButtonEntity = ButtonFactory.createCustomButton(world, 
				new ButtonDisplay(downArrow, 30, 22), new ScrollButtonAction(overseer, false), 23, 45);
		// Each button starts hidden. setMenuDisplaySystem later resets the positions and turns the
		// scroll buttons on when the layout has scroll buttons.
		dMapper.get(downButtonEntity).visible = false;
		goButtonEntity = ButtonFactory.createCustomButton(world, 
				new ButtonDisplay(goArrow, 30, 22), new GoButtonAction(overseer), 23, 71);
		dMapper.get(goButtonEntity).visible = false;
		upButtonEntity = ButtonFactory.createCustomButton(world, 
				new ButtonDisplay(upArrow, 30, 22), new ScrollButtonAction(overseer, true), 23, 97);
		dMapper.get(upButtonEntity).visible = false;
	}
	
	@Override
	protected boolean checkProcessing() {
		// Nothing runs until the topic entity exists and is active.
		return topicEntity != null && topicEntity.isActive();
	}
	
	@Override
	protected void begin() {
		Topic topic = tMapper.get(topicEntity);
		// entryCount is recounted every frame from the active entries, so added or deleted entries
		// are picked up immediately.
		topic.entryCount = getActives().size();
		MenuOverseer overseer = moMapper.get(overseerEntity);
		Layout layout = lMapper.get(overseerEntity);
		
		/* MOVE SELECTION */
		if (overseer.selectedDelta != 0) {
			topic.selectedIndex += overseer.selectedDelta;
			topic.selectedIndex = Range.mod(topic.selectedIndex, topic.entryCount);
		}
		
		/* GO ACTION TAKING PLACE */
		if (overseer.goActionQueued) {
			// selectedIndex is used here as a position in getActives(), not matched against
			// Entry.index.
			eMapper.get(getActives().get(topic.selectedIndex)).goAction.act(world);
		}
		
		/* CLEANUP */
		overseer.selectedDelta = 0;
		overseer.goActionQueued = false;
		
		topic.selectedIndex = Range.limit(topic.selectedIndex, 0, topic.entryCount-1);
		
		int scrollMin = 0;
		// scrollMax is the last scroll start that still fills the window; for example, 8 entries
		// with 5 visible gives 3.
		int scrollMax = topic.entryCount - layout.maxEntriesVisible;
		int visibleMin = topic.scrollIndex;
		int visibleMax = Math.min(topic.scrollIndex + layout.maxEntriesVisible-1, topic.entryCount-1);
		
		// must scroll up
		while (topic.selectedIndex > visibleMax-1 && topic.scrollIndex+1 <= scrollMax) {
			topic.scrollIndex++;
			visibleMax++;
			visibleMin++;
		}
		
		// must scroll down
		while (topic.selectedIndex < visibleMin+1 && topic.scrollIndex-1 >= 0) {
			topic.scrollIndex--;
			visibleMax--;
			visibleMin--;
		}
		
		// The arrows show only when entries lie above or below the window. Because visibleMax was
		// capped at entryCount-1, a short list hides the down arrow.
		dMapper.get(upArrowEntryScrollEntity).visible = visibleMin != 0;
		dMapper.get(downArrowEntryScrollEntity).visible = visibleMax != topic.entryCount-1;
	}
	
	@Override
	protected void process(Entity e) {
		Entry entry = eMapper.get(e);
		Topic topic = tMapper.get(topicEntity);
		Layout layout = lMapper.get(overseerEntity);
		Display display = dMapper.get(e);
		
		// Each entry compares its own index with the topic's selection.
		boolean selected = topic.selectedIndex == entry.index;
		
		// Styling and the select/end actions fire only when the selected state changes, not every
		// frame.
		if (selected != entry.selected) {
			entry.text.setOutline(selected);
			entry.text.setColor(selected ? entry.selectedTextColor : entry.deselectedTextColor);
			if (selected) entry.selectAction.act(world);
			else entry.selectAction.end(world);
				
			if (selected) {
				// The go button is shown and enabled only when the newly selected entry has a go
				// action and the layout uses scroll buttons.
				dMapper.get(goButtonEntity).visible = bMapper.get(goButtonEntity).enabled = entry.goAction != null
						&& layout.hasScrollButtons;
			}
			entry.selected = selected;
		}
		
		// visible min and max, in constrast, follow the topic.scrollIndex
		// so as selection moves off-screen, the items follow to remain on-screen
		// This group of equations updates normal entry visibility and Y pos
		int visibleMin = topic.scrollIndex;
		// Unlike in begin(), visibleMax is not capped here; entries past the end simply do not
		// exist to be tested.
		int visibleMax = topic.scrollIndex + layout.maxEntriesVisible - 1;
		
		if (Range.check(entry.index, visibleMin, visibleMax)) {
			display.visible = true;
			// An unselected visible entry is always clickable; the selected one is clickable only
			// if it has a go action.
			bMapper.get(e).enabled = !entry.selected || entry.goAction != null;
			
			// Rows count from the bottom, so lower indices sit higher. With 5 visible and standard
			// spacing 15 at y 40, the first visible entry gets visibilityIdx 4 and y 100, and the
			// fifth gets y 40.
			int visibilityIdx = layout.maxEntriesVisible - (entry.index - visibleMin) - 1;
			pMapper.get(e).y = layout.entriesRect.getY() + visibilityIdx * layout.entriesLineSpacing;
		} else {
			display.visible = false;
			bMapper.get(e).enabled = false;
		}
	}
	
	@Override
	protected void end() {
		super.end();
	}

	public void setInfoText(String text) {
		// Wraps plain text in an InfoStructure so both setters share one path.
		setInfoStructure(new InfoStructure(text));
	}

	public void setInfoStructure(InfoStructure infoStructure) {
		InfoBox.setStructure(ibMapper.get(infoBoxEntity), infoStructure);
	}
	
	public void setupMenuStructure(MenuStructure structure) {
		// clear stuff first
		clear();
		
		// Entities made by the initializeAction go into extras so the next clear() removes them.
		if (structure.initializeAction != null)
			extras.addAll(structure.initializeAction.initialize(world));
		
		setTopicText(structure.topic);
		Layout layout = lMapper.get(overseerEntity);
		for (int i = 0 ; i < structure.entries.size; i++) {
			// Entries are created with index i in the structure's order, which begin() and
			// process() compare against selectedIndex.
			MenuFactory.createEntry(world, layout, i, structure.entries.get(i));
		}
		
		// Each required system class missing from the world is built through its no-argument
		// constructor; a reflection failure is printed and that system is skipped.
		for (Class<? extends EntitySystem> system : structure.requiredSystems) {
			if (world.getSystem(system) == null) {
				try {
					Constructor constructor = ClassReflection.getConstructor(system);
					world.setSystem((EntitySystem)constructor.newInstance());
				} catch (ReflectionException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void setTopicText(String text) {
		tMapper.get(topicEntity).standardHeader.setString(text);
	}
	
	public void setSelectedIndex(int index) {
		tMapper.get(topicEntity).selectedIndex = index;
	}
	
	public int getSelectedIndex() {
		return tMapper.get(topicEntity).selectedIndex;
	}
	
	public MenuOverseer getOverseer() {
		return moMapper.get(overseerEntity);
	}
	
	public Layout getLayout() {
		return lMapper.get(overseerEntity);
	}
	
	/** Note that this is where the layout component gets built and assigned to the overseer,
	 * This result data is then used to organize and set up the layout.
	 * For this reason, it's important to call this before any other construction methods*/
	public void setMenuDisplaySystem(MenuDisplaySystem dSystem) {
		this.menuDisplaySystem = dSystem;
		Layout layout = dSystem.createLayoutComponent();
		// From here on, lMapper reads this Layout from the overseer entity.
		overseerEntity.addComponent(layout);
		
		dMapper.get(topicEntity).visible = layout.hasTopicHeader;
		// The topic text sits 23 right of the topic rect's left edge, centred vertically.
		pMapper.get(topicEntity).set(layout.topicRect.getX() + 23, 
				layout.topicRect.getY() + layout.topicRect.getHeight()/2f);
		dMapper.get(infoBoxEntity).visible = layout.hasInfoBox;
		// The info box is anchored at the top-left corner of infoRect, and its width is truncated
		// to int.
		pMapper.get(infoBoxEntity).set(layout.infoRect.getX(), 
				layout.infoRect.getY() + layout.infoRect.getHeight());
		ibMapper.get(infoBoxEntity).w = (int)layout.infoRect.getWidth();
		
		// The chained assignment sets both enabled and visible from hasScrollButtons.
		bMapper.get(upButtonEntity).enabled = dMapper.get(upButtonEntity).visible = layout.hasScrollButtons;
		pMapper.get(upButtonEntity).set(layout.scrollUpButtonPos.x, layout.scrollUpButtonPos.y);
		// The go button is only positioned here; process() controls its visibility when an entry
		// becomes selected.
		pMapper.get(goButtonEntity).set(layout.goButtonPos.x, layout.goButtonPos.y);
		bMapper.get(downButtonEntity).enabled = dMapper.get(downButtonEntity).visible = layout.hasScrollButtons;
		pMapper.get(downButtonEntity).set(layout.scrollDownButtonPos.x, layout.scrollDownButtonPos.y);
		
		// The scroll arrows sit 20 in from the entries rect's left edge, 6 above its top and 10
		// below its bottom.
		pMapper.get(upArrowEntryScrollEntity).set(
				layout.entriesRect.getX()+20, 
				layout.entriesRect.getY() + layout.entriesRect.getHeight() + 6);
		pMapper.get(downArrowEntryScrollEntity).set(
				layout.entriesRect.getX()+20, 
				layout.entriesRect.getY() - 10);
		
	}
	
	public void clear() {
		// wipe entries
		ImmutableBag<Entity> entries = getActives();
		// The active entries are deleted starting from the last one.
		for (int i = entries.size()-1; i >= 0; i--)
			entries.get(i).deleteFromWorld();
		for (Entity e : extras) {
			e.deleteFromWorld();
		}
		// Passes a null structure to the info box.
		setInfoStructure(null);
		this.extras.clear();
		Topic topic = tMapper.get(topicEntity);
		// Selection and scroll restart at the top so the next structure opens on its first entry.
		topic.selectedIndex = 0;
		topic.scrollIndex = 0;
	}
	
	public static class ScrollButtonAction extends ButtonAction {

		private final MenuOverseer overseer;
		private final boolean up;

		public ScrollButtonAction(MenuOverseer overseer, boolean up) {
			this.overseer = overseer;
			this.up = up;
		}
		
		@Override
		public void act() {
			// Up means -1 because lower indices are drawn higher in process().
			overseer.selectedDelta = up ? -1 : 1;
		}
	}
	
	public static class GoButtonAction extends ButtonAction {

		private final MenuOverseer overseer;
		
		public GoButtonAction(MenuOverseer overseer) {
			this.overseer = overseer;
		}
		
		@Override
		public void act() {
			// Only sets a flag; begin() runs the selected entry's go action on the next frame and
			// then clears it.
			overseer.goActionQueued = true;
		}
	}
}
