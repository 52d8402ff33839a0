/*
 * Poses a fixed question about keeping dogs happy, tied to the general happiness entry. It holds
 * no dog, so the title and text never vary.
 */
package com.df.dogsledsaga.journal.prompts.dogtraits;

import com.df.dogsledsaga.display.Text.TextSegment;
import com.df.dogsledsaga.journal.GeneralJournalEntry;
import com.df.dogsledsaga.journal.JournalEntry;
import com.df.dogsledsaga.journal.JournalPrompt;

public class HappinessJournalPrompt extends JournalPrompt
{
    @Override
    public JournalEntry getEntry() { return GeneralJournalEntry.HAPPINESS; }

    @Override
    public TextSegment[] getPrompt()
    {
        // A single plain segment, with nothing emphasized.
        return new TextSegment[]{new TextSegment("How do I maintain my dog's happiness?")};
    }

    @Override
    public String getTitle() { return "Happiness"; }


}
