/*
 * Reports a dog doing well in a line position, for the general specialty entry. With a dog, the
 * position is named from its specialty, and the null dogData left by the no-argument constructor
 * gives "a certain position." instead.
 */
package com.df.dogsledsaga.journal.prompts.dogtraits;

import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.display.Text.TextSegment;
import com.df.dogsledsaga.factories.ui.TextSegmentFactory;
import com.df.dogsledsaga.journal.GeneralJournalEntry;
import com.df.dogsledsaga.journal.JournalEntry;
import com.df.dogsledsaga.journal.JournalPrompt;

public class SpecialtyJournalPrompt extends JournalPrompt
{
    private DogData dogData;

    public SpecialtyJournalPrompt(DogData dogData)
    {
        this.dogData = dogData;
    }

    public SpecialtyJournalPrompt() { }

    @Override
    public JournalEntry getEntry() { return GeneralJournalEntry.SPECIALTY;}

    @Override
    public TextSegment[] getPrompt()
    {
        boolean generic = dogData == null;

        return new TextSegment[]{
            generic ? new TextSegment ("A dog") : TextSegmentFactory.getDogNameSegment (dogData),
            new TextSegment(" is doing well in "),
            generic ? new TextSegment("a certain position.", true) : new TextSegment("the " +dogData.specialty.toString().toLowerCase() + " position!", true)
        };
    }

    @Override
    public String getTitle() { return "Line position"; }
}
