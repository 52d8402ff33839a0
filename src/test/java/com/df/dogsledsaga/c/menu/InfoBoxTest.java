/*
 * Checks that a null structure removes every child sprite, including an offset one, from the box's
 * nested sprite.
 */
package com.df.dogsledsaga.c.menu;

import static org.junit.Assert.assertEquals;

import com.df.dogsledsaga.display.NestedSprite;
import org.junit.Test;

public class InfoBoxTest {

	@Test
	public void nullStructureClearsTheBox() {
		InfoBox box = new InfoBox();
		box.ns.addSprite(new NestedSprite());
		box.ns.addSprite(new NestedSprite(), 0, -10);
		InfoBox.setStructure(box, null);
		assertEquals(0, box.ns.getChildCount());
	}
}
