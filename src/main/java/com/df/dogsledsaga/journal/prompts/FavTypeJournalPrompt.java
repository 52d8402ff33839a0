/*
 * Asks about an unrecognized favorite thing of one dog, using that dog's own favThing as the
 * journal entry. Every method reads dogData, so a null dog cannot be used.
 */
package com.df.dogsledsaga.journal.prompts;

import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.display.Text.TextSegment;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.journal.JournalEntry;
import com.df.dogsledsaga.journal.JournalPrompt;
import com.df.dogsledsaga.utils.ColorUtils;

public class FavTypeJournalPrompt extends JournalPrompt
{
    private final DogData dogData;

    public FavTypeJournalPrompt(DogData dogData)
    {
        this.dogData = dogData;
    }

    @Override
    public JournalEntry getEntry() { return dogData.favThing;}

    @Override
    public TextSegment[] getPrompt()
    {
        // Only hue and saturation come from the harness, and brightness is pinned at 0.85, so a
        // harness stored at value 0.1 still draws at 0.85.
        return new TextSegment[]{
            new Text.TextSegment(dogData.name, ColorUtils.HSVtoRGB(dogData.harnessHSV[0], dogData.harnessHSV[1], 0.85f), true, CommonColor.MENU_SHADOW_COLOR.get () ),
            new Text.TextSegment(" has a "),
            new Text.TextSegment("favorite thing", true),
            new Text.TextSegment(" I don't recognize...")
        };
    }

    @Override
    public String getTitle() { return dogData.name + "'s Favorite Thing"; }

    @Override
    public String serialize () { return super.serialize() + "." + dogData.id; }
}
