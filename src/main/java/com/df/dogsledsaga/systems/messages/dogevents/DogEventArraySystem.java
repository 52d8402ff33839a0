/*
 * Gives the dog event list an accordion effect: when the open entry changes, a gap opens below
 * that row showing a description, and every other gap closes. checkProcessing runs first each
 * frame and fetches the TagManager, so the rest runs only while an entity is tagged
 * "DogEventArrayOverseer". begin then looks up that entity. processEntities keeps all shared state
 * in its DogEventArrayOverseer component: the open and previously open entries, the row gaps and
 * heights, the animation timer and the sprites. A change of open entry sets up a 0.25 second
 * tween, and later frames step it and reposition the background, header, entries and description.
 */
package com.df.dogsledsaga.systems.messages.dogevents;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.EntitySystem;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.IntArray;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.ParentPosition;
import com.df.dogsledsaga.c.messages.dogevents.DogEventArrayEntry;
import com.df.dogsledsaga.c.messages.dogevents.DogEventArrayOverseer;
import com.df.dogsledsaga.c.ui.Button;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.enums.Font;
import com.df.dogsledsaga.utils.Tweens;

/** Animates opening and closing of entries in the DogEventArray. */
public class DogEventArraySystem extends EntitySystem {

	@Mapper ComponentMapper<DogEventArrayOverseer> deaoMapper;
	@Mapper ComponentMapper<DogEventArrayEntry> deaeMapper;
	@Mapper ComponentMapper<Display> dMapper;
	@Mapper ComponentMapper<Button> bMapper;
	@Mapper ComponentMapper<ParentPosition> ppMapper;
	
	private TagManager tagManager;
	/**
	 * Looked up again in begin on every processed frame, so it always refers to the currently
	 * tagged overseer.
	 */
	private Entity overseerEntity;
	
	public DogEventArraySystem() {
		super(Aspect.getAspectForAll(DogEventArrayEntry.class));
	}
	
	@Override
	protected void begin() {
		overseerEntity = tagManager.getEntity("DogEventArrayOverseer");
	}
	
	@Override
	protected void processEntities(ImmutableBag<Entity> entities) {
		DogEventArrayOverseer overseer = deaoMapper.get(overseerEntity);
		
		// The delay is only counted down while positive. Once it crosses zero, the first entity in
		// the bag is opened, but only if nothing was opened in the meantime.
		if (overseer.firstOpenDelay > 0) {
			overseer.firstOpenDelay -= world.getDelta();
			if (overseer.firstOpenDelay <= 0 && overseer.openEntry == null && !entities.isEmpty()) {
				overseer.openEntry = deaeMapper.get(entities.get(0));
			}
		}
		
		// Compares by reference. Closing every entry (openEntry set to null) also counts as a
		// change, and it animates every gap back to 0.
		if (overseer.openEntry != overseer.prevOpenEntry) {
			overseer.animTime = 0.25f;
			
			// Build the description text for the newly opened entry.
			if (overseer.openEntry != null) {
				String descriptionString = overseer.openEntry.event.getString(overseer.dogData, overseer.prevDogData);
				overseer.descriptionText = new Text(descriptionString, Font.TEMPESTA);
				overseer.descriptionText.setColor(Color.WHITE);
				overseer.descriptionText.setWrapW(189f);
				overseer.descriptionText.setVAlignment(Text.VAlignment.TOP);
			} else {
				overseer.descriptionText = null;
			}
			
			// Row gaps animate from their current values toward a gap only below the open entry.
			overseer.animStartRowGaps = new IntArray(overseer.rowGaps);
			overseer.animEndRowGaps = new IntArray(overseer.rowGaps.size);
			// A gap is the text height plus 8. For example, text 30 high gives an end gap of 38
			// under the open row and 0 under every other row.
			int height = overseer.descriptionText != null ? (int)(overseer.descriptionText.getHeight() + 8) : 0;
			for (int i = 0; i < overseer.rowGaps.size; i++) {
				if (overseer.openEntry != null && i == overseer.openEntry.row) {
					overseer.animEndRowGaps.add(height);
				} else {
					overseer.animEndRowGaps.add(0);
				}
			}
			
			// Releases the pressed state of every entry's button when the selection changes.
			for (Entity e : entities) {
				bMapper.get(e).action.down(false);
			}
			
			// The description stays hidden while rows move. It is shown again only on the frame
			// the tween finishes.
			overseer.ns.setSprite(DogEventArrayOverseer.NSEntries.DESCRIP.ordinal(), null);
			
			// Recording the entry makes this setup run once per change instead of every frame.
			overseer.prevOpenEntry = overseer.openEntry;
		}
		
		if (overseer.animTime > 0) {
			overseer.animTime -= world.delta;
			// Clamping to exactly 0 lets the end-of-animation check below fire on the last frame.
			overseer.animTime = Math.max(0, overseer.animTime);
			
			// Progress runs from 0 to 1. For example, 0.125 seconds left gives 0.5.
			float prog = 1 - overseer.animTime / 0.25f;
			for (int i = 0; i < overseer.rowGaps.size; i++) {
				overseer.rowGaps.set(i, Math.round(Tweens.easeInOutCube(prog, overseer.animStartRowGaps.get(i), overseer.animEndRowGaps.get(i) - overseer.animStartRowGaps.get(i), 1f)));
			}
			
			// Passing one past the last row gives the top of a row below the list, which is the
			// list's full height.
			float totalHeight = getRowTop(overseer, overseer.rowHeights.size);
			overseer.bgQuad.setScale(overseer.bgQuad.getScaleX(), totalHeight);
			dMapper.get(overseerEntity).pivotY = totalHeight;
			
			for (Entity e : entities) {
				DogEventArrayEntry entry = deaeMapper.get(e);
				// Entries hang downward from the parent, so the offset is the negated row top
				// minus the entry's own height.
				ppMapper.get(e).yOffset = -getRowTop(overseer, entry.row) - dMapper.get(e).displayable.getHeight();
			}
			
			overseer.ns.setSpriteY(DogEventArrayOverseer.NSEntries.HEADER.ordinal(), totalHeight - 8);
			
			if (overseer.animTime == 0 && overseer.openEntry != null) {
				overseer.ns.setSprite(DogEventArrayOverseer.NSEntries.DESCRIP.ordinal(), overseer.descriptionText);
				int row = overseer.openEntry.row;
				// Centres the description horizontally in a 213-wide area.
				int x = (int) ((213 - overseer.descriptionText.getWidth()) / 2f);
				// Places the text 10 below the bottom of the open row, measured from the top of
				// the list.
				int y = (int) (totalHeight - (getRowTop(overseer, row) + overseer.rowHeights.get(row) + 10));
				overseer.ns.setSpritePos(DogEventArrayOverseer.NSEntries.DESCRIP.ordinal(), x, y);
			}
		}
	}

	@Override
	protected boolean checkProcessing() {
		if (tagManager == null) tagManager = world.getManager(TagManager.class);
		return tagManager.isRegistered("DogEventArrayOverseer");
	}
	
	/**
	 * Starts at the header height plus 16. For each earlier row it adds that row's height, 10 of
	 * spacing and its current gap. With a header 20 high and a first row 30 high with gap 38, row
	 * 1's top is 36 + 30 + 10 + 38 = 114.
	 */
	private static float getRowTop(DogEventArrayOverseer overseer, int row) {
		float height = 16 + overseer.ns.getSprite(DogEventArrayOverseer.NSEntries.HEADER.ordinal()).getHeight();
		for (int i = 0; i < row; i++) {
			height += overseer.rowHeights.get(i) + 10 + overseer.rowGaps.get(i);
		}
		return height;
	}

}
