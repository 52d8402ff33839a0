/*
 * Prompts about dog personalities for the general personality entry. When a dog is supplied it
 * names that dog's personality, and otherwise it states in general that dogs have personalities.
 * The no-argument constructor leaves dogData null, which selects the general text.
 */
package com.df.dogsledsaga.journal.prompts.dogtraits;

import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.display.Text.TextSegment;
import com.df.dogsledsaga.factories.ui.TextSegmentFactory;
import com.df.dogsledsaga.journal.GeneralJournalEntry;
import com.df.dogsledsaga.journal.JournalEntry;
import com.df.dogsledsaga.journal.JournalPrompt;

public class PersonalityJournalPrompt extends JournalPrompt
{
    private DogData dogData;

    public PersonalityJournalPrompt(DogData dogData)
    {
        this.dogData = dogData;
    }

    public PersonalityJournalPrompt() { }

    @Override
    public JournalEntry getEntry() { return GeneralJournalEntry.PERSONALITY;}

    @Override
    public TextSegment[] getPrompt()
    {
        // With a dog set, its personality must be non-null, since its toString is shown as the
        // emphasized word between " seems to be a " and " dog.".
        if (dogData != null)
        {
            return new TextSegment[]{
                TextSegmentFactory.getDogNameSegment (dogData),
                new TextSegment(" seems to be a "),
                new TextSegment(dogData.personality.toString(), true),
                new TextSegment(" dog.")
            };
        }
        else
            return new TextSegment[]{
                new TextSegment("My dogs seem to have certain "),
                new TextSegment("personalities", true)
            };
    }

    @Override
    public String getTitle() { return "Personality"; }
}
