/*
 * Base class for journal prompts. Subclasses supply the entry, prompt text and title, and this
 * class turns a prompt into a dotted string and rebuilds it.
 */
package com.df.dogsledsaga.journal;

import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.display.Text.TextSegment;
import com.df.dogsledsaga.journal.JournalEntry.Category;
import com.df.dogsledsaga.journal.prompts.FaultTypeJournalPrompt;
import com.df.dogsledsaga.journal.prompts.FavTypeJournalPrompt;
import com.df.dogsledsaga.journal.prompts.SkillTypeJournalPrompt;

public abstract class JournalPrompt {

    public abstract JournalEntry getEntry();
    public abstract TextSegment[] getPrompt();
    public abstract String getTitle();


    /**
     * For a general entry this yields two parts, for example DOG_TRAIT.SKILL.
     */
    public String serialize() {
        return getEntry().getJournalEntryCategory().name() + "." + getEntry().getEntryKey();
    }

    /**
     * A string with no dot is read as a bare GeneralJournalEntry name. Otherwise the first part
     * names the category. The three type categories parse the third part as an index into
     * teamData.dogDatas, so they need at least three parts, and any other category reads the
     * second part. For example, DOG_TRAIT.SKILL takes the default branch and returns a new SKILL
     * prompt. An unknown name makes valueOf throw IllegalArgumentException.
     */
    public static JournalPrompt deserialize(String string, TeamData teamData) {
        String[] split =  string.split("\\.");
        if(split.length <= 1) {
            return GeneralJournalEntry.valueOf(string).getPrompt();
        }
        Category category = Category.valueOf(split[0]);
        switch (category) {
            case SKILL_TYPE:
                return new SkillTypeJournalPrompt(teamData.dogDatas.get(Integer.valueOf(split[2])));
            case FAULT_TYPE:
                return new FaultTypeJournalPrompt(teamData.dogDatas.get(Integer.valueOf((split[2]))));
            case FAV_TYPE:
                return new FavTypeJournalPrompt(teamData.dogDatas.get(Integer.valueOf((split[2]))));
            default:
                return GeneralJournalEntry.valueOf(split[1]).getPrompt();
        }
    }

}
