/*
 * Poses a fixed question about raising a dog's skill level, linked to the general skill-level
 * entry. With no dog state, every call returns the same single segment and title.
 */
package com.df.dogsledsaga.journal.prompts.dogtraits;

import com.df.dogsledsaga.display.Text.TextSegment;
import com.df.dogsledsaga.journal.GeneralJournalEntry;
import com.df.dogsledsaga.journal.JournalEntry;
import com.df.dogsledsaga.journal.JournalPrompt;

public class SkillLevelJournalPrompt extends JournalPrompt
{
    @Override
    public JournalEntry getEntry() { return GeneralJournalEntry.SKILL_LEVEL; }

    @Override
    public TextSegment[] getPrompt()
    {
        return new TextSegment[]{new TextSegment("How do I increase my dog's skill level?")};
    }

    @Override
    public String getTitle() { return "Skill level"; }


}
