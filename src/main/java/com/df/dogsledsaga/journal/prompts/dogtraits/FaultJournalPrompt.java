/*
 * Describes a dog yelping, for the general fault entry. When built with a dog it names that dog,
 * while the no-argument constructor leaves dogData null and the text falls back to "A dog".
 */
package com.df.dogsledsaga.journal.prompts.dogtraits;

import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.display.Text.TextSegment;
import com.df.dogsledsaga.factories.ui.TextSegmentFactory;
import com.df.dogsledsaga.journal.GeneralJournalEntry;
import com.df.dogsledsaga.journal.JournalEntry;
import com.df.dogsledsaga.journal.JournalPrompt;

public class FaultJournalPrompt extends JournalPrompt
{
    private DogData dogData;

    public FaultJournalPrompt(DogData dogData)
    {
        this.dogData = dogData;
    }

    public FaultJournalPrompt () { }

    @Override
    public JournalEntry getEntry() { return GeneralJournalEntry.FAULT;}

    @Override
    public TextSegment[] getPrompt()
    {
        // Null dogData is the only case that switches to generic wording, and the other segments
        // stay the same either way.
        boolean generic = dogData == null;

        return new TextSegment[]{
            generic ? new TextSegment ("A dog") : TextSegmentFactory.getDogNameSegment (dogData),
            new TextSegment(" yelped ", true),
            new TextSegment("and looked sad...")
        };
    }

    @Override
    public String getTitle() { return "Yelping"; }
}
