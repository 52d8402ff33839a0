package com.df.dogsledsaga.menu.data;

import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.display.Text;

/**
 * Contents of a menu's info box: a block of text (payload), labelled entries, or both, the text
 * first.
 */
public class InfoStructure {
	public Text.TextPayload payload;
	/**
	 * Never null from the constructors, so addEntry always works.
	 */
	public Array<InfoEntry> entries = new Array<>();

	/**
	 * Empty box: no payload and no entries until addEntry is called.
	 */
	public InfoStructure() {
	}

	public InfoStructure(String text) {
		this(new Text.TextPayload(new Text.TextConfig(), new Text.TextSegment(text)));
	}

	public InfoStructure(Text.TextPayload payload) {
		this.payload = payload;
	}

	public void addEntry(String label, String value) {
		addEntry(label, value, InfoEntry.Type.STANDARD);
	}

	/**
	 * Entries keep insertion order, so add a header before its indented entries.
	 */
	public void addEntry(String label, String value, InfoEntry.Type type) {
		entries.add(new InfoEntry(label, value, type));
	}

	/** A "label: value" line; a HEADER has no value, an INDENTED entry sits under a header. */
	public static class InfoEntry {
		public enum Type { STANDARD, HEADER, INDENTED }

		public String label, value;
		public Type type;

		public InfoEntry(String label, String value, Type type) {
			this.label = label;
			this.value = value;
			this.type = type;
		}
	}
}
