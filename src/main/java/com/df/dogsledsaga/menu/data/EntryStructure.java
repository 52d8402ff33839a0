package com.df.dogsledsaga.menu.data;

import com.df.dogsledsaga.c.menu.Entry;

/** One menu entry: its text, what selecting it does, and what choosing it does (may be null). */
public class EntryStructure {
	public String text;
	public Entry.SelectAction selectAction;
	public Entry.GoAction goAction;

	/**
	 * goAction stays null, for entries that have only a select action.
	 */
	public EntryStructure(String text, Entry.SelectAction selectAction) {
		this(text, selectAction, null);
	}

	public EntryStructure(String text, Entry.SelectAction selectAction, Entry.GoAction goAction) {
		this.text = text;
		this.selectAction = selectAction;
		this.goAction = goAction;
	}
}
