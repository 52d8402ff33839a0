/*
 * Artemis component pairing a journal entry category with a tab button display; both start null.
 */
package com.df.dogsledsaga.c.menu;

import com.artemis.Component;
import com.df.dogsledsaga.display.buttons.JournalTabButtonDisplay;
import com.df.dogsledsaga.journal.JournalEntry;

public class JournalTab extends Component {
	public JournalEntry.Category category;
	public JournalTabButtonDisplay display;
}
