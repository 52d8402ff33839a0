/*
 * Asks about an unrecognized skill of one dog and points the journal to that dog's skillType
 * entry. The name, color, title and serialized form all come from dogData, which must be non-null.
 */
package com.df.dogsledsaga.journal.prompts;

import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.display.Text.TextSegment;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.journal.JournalEntry;
import com.df.dogsledsaga.journal.JournalPrompt;
import com.df.dogsledsaga.utils.ColorUtils;

public class SkillTypeJournalPrompt extends JournalPrompt
{
    private DogData dogData;

    public SkillTypeJournalPrompt(DogData dogData)
    {
        this.dogData = dogData;
    }

    @Override
    public JournalEntry getEntry() { return dogData.skillType;}

    @Override
    public TextSegment[] getPrompt()
    {
        return new TextSegment[]{
            new Text.TextSegment(dogData.name, ColorUtils.HSVtoRGB(dogData.harnessHSV[0], dogData.harnessHSV[1], 0.85f), true, CommonColor.MENU_SHADOW_COLOR.get () ),
            new Text.TextSegment(" has a "),
            new Text.TextSegment("skill", true),
            new Text.TextSegment(" I don't recognize...")
        };
    }

    @Override
    public String getTitle() { return dogData.name + "'s Skill"; }

    @Override
    public String serialize () { return super.serialize() + "." + dogData.id; }
}
