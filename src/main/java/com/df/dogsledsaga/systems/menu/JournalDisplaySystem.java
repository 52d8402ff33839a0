/*
 * Drives the journal screen's display. On initialize it builds the journal book through the
 * factory, then places the two tagged entry scroll arrows and colours them dark grey. Each frame,
 * begin grows the book's scale in over half a second and keeps each tab's selected state matched
 * to the journal's current category. Per-entity processing and clear do nothing. setCategory
 * changes the category, and the tabs follow on the next begin.
 */
package com.df.dogsledsaga.systems.menu;

import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Wire;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.menu.JournalDisplay;
import com.df.dogsledsaga.c.menu.JournalTab;
import com.df.dogsledsaga.c.menu.Layout;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.factories.menu.JournalScreenFactory;
import com.df.dogsledsaga.journal.JournalEntry;

@Wire
public class JournalDisplaySystem extends MenuDisplaySystem {
	ComponentMapper<JournalDisplay> jdMapper;
	ComponentMapper<JournalTab> jtMapper;
	
	private Entity journalBookEntity;

	private static final float ANIM_DUR = 0.5f;

	@Override
	protected void initialize() {
		// The base initialize registers this system with MenuSystem before the book is built.
		super.initialize();
		journalBookEntity = JournalScreenFactory.createJournalBook(world);
		
		// Both arrows are found by tag and must exist once the book is built, or getComponent is
		// called on a missing entity.
		Entity entryScrollUpEntity = world.getManager(TagManager.class).getEntity("EntryScrollArrowUp");
		entryScrollUpEntity.getComponent(Display.class).displayable.setColor(Color.DARK_GRAY);
		entryScrollUpEntity.getComponent(Position.class).set(149, 188);
		
		Entity entryScrollDownEntity = world.getManager(TagManager.class).getEntity("EntryScrollArrowDown");
		entryScrollDownEntity.getComponent(Display.class).displayable.setColor(Color.DARK_GRAY);
		entryScrollDownEntity.getComponent(Position.class).set(149, 36);
	}

	@Override
	protected void begin() {
		JournalDisplay journal = jdMapper.get(journalBookEntity);
		
		// Once animTimer reaches ANIM_DUR this branch stops, leaving the scale at 1; at a timer of
		// 0.25, animScale is 0.5, and pow3 gives a scale of 0.75.
		if (journal.animTimer < ANIM_DUR) {
			// The min clamp makes the last step land exactly on full size.
			journal.animTimer = Math.min(journal.animTimer + world.delta, ANIM_DUR);
			float animScale = journal.animTimer / ANIM_DUR;
			journal.ns.setScale(Interpolation.pow3.apply(0.5f, 1, animScale));
		}
		
		for (Entity tabEntity : journal.tabButtonEntities) {
			JournalTab tab = jtMapper.get(tabEntity);
			// setSelected is called only when the tab's state differs from whether it matches the
			// category, so unchanged tabs are left alone.
			if ((journal.category == tab.category) != tab.display.isSelected()) {
				tab.display.setSelected(journal.category == tab.category);
			}
		}
	}
	
	@Override
	protected void process(Entity e) {}

	@Override
	public void clear() {}

	@Override
	public Layout createLayoutComponent() {
		// Fixed screen coordinates for the info box, entry list and buttons, with five entries
		// visible 26 units apart and no topic header.
		Layout layout = new Layout();
		
		layout.hasTopicHeader = false;
		layout.hasHeaderExtra = false;
		layout.hasInfoBox = true;
		layout.infoRect.set(224, 39, 110, 143);
		layout.entriesRect.set(119, 58, 70, 107);
		layout.maxEntriesVisible = 5;
		layout.entriesLineSpacing = 26;
		layout.hasScrollButtons = true;
		layout.scrollUpButtonPos.set(90, 132);
		layout.goButtonPos.set(90, 103);
		layout.scrollDownButtonPos.set(90, 75);
		
		layout.defaultTextColor = CommonColor.JOURNAL_TEXT.get();
		layout.entryHoverOutlineColor = Color.LIGHT_GRAY;
		
		return layout;
	}
	
	public void setCategory(JournalEntry.Category category) {
		// Only the component is changed here; the tab highlights update in the next begin.
		jdMapper.get(journalBookEntity).category = category;
	}
}
