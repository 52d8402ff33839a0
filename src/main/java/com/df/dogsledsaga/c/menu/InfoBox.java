package com.df.dogsledsaga.c.menu;

import com.artemis.Component;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.enums.Font;
import com.df.dogsledsaga.menu.data.InfoStructure;
import com.df.dogsledsaga.menu.data.InfoStructure.InfoEntry;

/**
 * The menu's info panel. Its Position is the panel's top-left corner, so lines are stacked
 * downward from y 0, each wrapped at w.
 */
public class InfoBox extends Component {
	private static final float LINE_GAP = 3, INDENT = 8;
	public NestedSprite ns = new NestedSprite();
	public int w;

	/**
	 * Rebuilds the panel: the structure's text first, then one "Label: value" line per entry
	 * (headers bold with no value, indented entries shifted right). Null leaves it empty.
	 */
	public static void setStructure(InfoBox box, InfoStructure structure) {
		// Old lines are removed first, so a null structure leaves the panel empty rather than
		// showing stale lines.
		box.ns.clearChildren();
		if (structure == null) return;
		float y = 0;
		// The payload is optional; without it the first entry starts at y 0.
		if (structure.payload != null) y = addLine(box, new Text(structure.payload), 0, y);
		for (InfoEntry entry : structure.entries) {
			boolean header = entry.type == InfoEntry.Type.HEADER;
			Text.TextSegment label = new Text.TextSegment(entry.label + ":",
					CommonColor.BLUE_FIELD.create(), true, CommonColor.SELECTED_OUTLINE_BLUE.create());
			// A null value shows the label alone, like a header, so no "null" text is printed.
			Text text = new Text(new Text.TextConfig(header ? Font.RONDA_BOLD : Font.RONDA), header || entry.value == null ?
					new Text.TextSegment[]{label} : new Text.TextSegment[]{label, new Text.TextSegment(" " + entry.value)});
			y = addLine(box, text, entry.type == InfoEntry.Type.INDENTED ? INDENT : 0, y);
		}
	}

	private static float addLine(InfoBox box, Text text, float x, float y) {
		// Indented lines wrap narrower by their indent, so every line ends at the same right edge.
		text.setWrapW(box.w - x);
		// y drops by the line's height before placing, so a 10-high first line sits at y -10 and
		// the next line starts at -13.
		y -= text.getHeight();
		box.ns.addSprite(text, x, y);
		return y - LINE_GAP;
	}
}
