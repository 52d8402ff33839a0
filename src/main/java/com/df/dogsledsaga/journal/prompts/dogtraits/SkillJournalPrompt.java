/*
 * Describes a dog barking, for the general skill entry. A supplied dog is named and its sex
 * supplies the pronoun, while with no dog the text reads "A dog" and "its".
 */
package com.df.dogsledsaga.journal.prompts.dogtraits;

import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.display.Text.TextSegment;
import com.df.dogsledsaga.factories.ui.TextSegmentFactory;
import com.df.dogsledsaga.journal.GeneralJournalEntry;
import com.df.dogsledsaga.journal.JournalEntry;
import com.df.dogsledsaga.journal.JournalPrompt;

public class SkillJournalPrompt extends JournalPrompt
{
    private DogData dogData;

    public SkillJournalPrompt(DogData dogData)
    {
        this.dogData = dogData;
    }

    public SkillJournalPrompt() { }

    @Override
    public JournalEntry getEntry() { return GeneralJournalEntry.SKILL;}

    @Override
    public TextSegment[] getPrompt()
    {
        boolean generic = dogData == null;

        // The generic flag guards both the name and the pronoun, so a null dogData never reaches
        // sex. With a dog set, sex must be non-null.
        return new TextSegment[]{
            generic ? new TextSegment ("A dog") : TextSegmentFactory.getDogNameSegment (dogData),
            new TextSegment(" barked ", true),
            new TextSegment("and let " + ( (generic) ? "its" : dogData.sex.getPosessivePronoun () ) + " tongue fly out.")
        };
    }

    @Override
    public String getTitle() { return "Barking"; }
}
