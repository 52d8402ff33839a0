/*
 * The contract every journal entry meets: its text as styled segments, a category, a key for
 * lookup and a display name. Category groups entries and gives each group a display name.
 */
package com.df.dogsledsaga.journal;

import com.df.dogsledsaga.display.Text.TextSegment;

public interface JournalEntry {

    TextSegment[] getPromptResponse();
    TextSegment[] getEntryText();
    Category getJournalEntryCategory();

    String getEntryKey();

    String getDisplayName();

    /**
     * The constant names of these categories appear as the first dot-separated part of serialized
     * prompts and entries.
     */
    enum Category {
        CAREER("Career"),
        OCCURRENCE("Occurrences"),
        DOG_TRAIT("Dog traits"),
        SKILL_TYPE("Skill types"),
        FAULT_TYPE("Fault types"),
        FAV_TYPE("Favorites");

        private final String displayName;

        Category(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }
}
