/*
 * Asks about an unrecognized fault of one dog and links the journal to that dog's own fault entry.
 * Every method reads dogData, so it must be non-null.
 */
package com.df.dogsledsaga.journal.prompts;

import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.display.Text.TextSegment;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.journal.JournalEntry;
import com.df.dogsledsaga.journal.JournalPrompt;
import com.df.dogsledsaga.utils.ColorUtils;

public class FaultTypeJournalPrompt extends JournalPrompt
{
    private final DogData dogData;

    public FaultTypeJournalPrompt(DogData dogData)
    {
        this.dogData = dogData;
    }

    @Override
    public JournalEntry getEntry() { return dogData.faultType;}

    @Override
    public TextSegment[] getPrompt()
    {
        // The name color takes the harness hue and saturation at a fixed brightness of 0.85, so
        // harnessHSV {0.6, 0.4, 0.2} draws as HSV (0.6, 0.4, 0.85).
        return new TextSegment[]{
            new Text.TextSegment(dogData.name, ColorUtils.HSVtoRGB(dogData.harnessHSV[0], dogData.harnessHSV[1], 0.85f), true, CommonColor.MENU_SHADOW_COLOR.get () ),
            new Text.TextSegment(" has a "),
            new Text.TextSegment("fault", true),
            new Text.TextSegment(" I don't recognize...")
        };
    }

    @Override
    public String getTitle() { return dogData.name + "'s Fault"; }

    @Override
    public String serialize () { return super.serialize() + "." + dogData.id; }
}
