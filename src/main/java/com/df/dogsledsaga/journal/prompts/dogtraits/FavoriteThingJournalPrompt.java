/*
 * Describes a dog looking pleased, for the general favorite-thing entry. A dog given to the
 * constructor is named, and the no-argument form leaves dogData null, so the prompt says "A dog".
 */
package com.df.dogsledsaga.journal.prompts.dogtraits;

import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.display.Text.TextSegment;
import com.df.dogsledsaga.factories.ui.TextSegmentFactory;
import com.df.dogsledsaga.journal.GeneralJournalEntry;
import com.df.dogsledsaga.journal.JournalEntry;
import com.df.dogsledsaga.journal.JournalPrompt;

public class FavoriteThingJournalPrompt extends JournalPrompt
{
    private DogData dogData;

    public FavoriteThingJournalPrompt(DogData dogData)
    {
        this.dogData = dogData;
    }

    public FavoriteThingJournalPrompt() { }

    @Override
    public JournalEntry getEntry() { return GeneralJournalEntry.FAVORITE_THING;}

    @Override
    public TextSegment[] getPrompt()
    {
        boolean generic = dogData == null;

        // Each segment carries its own spacing, so "A dog", " looked pleased " and " when
        // something happened." are joined with no separator added.
        return new TextSegment[]{
            generic ? new TextSegment ("A dog") : TextSegmentFactory.getDogNameSegment (dogData),
            new TextSegment(" looked pleased ", true),
            new TextSegment(" when something happened.")
        };
    }

    @Override
    public String getTitle() { return "Looking pleased"; }
}
