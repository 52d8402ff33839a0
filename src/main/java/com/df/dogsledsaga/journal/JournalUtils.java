/*
 * Decides which general journal prompts to queue on a team and rebuilds journal entries from saved
 * strings. A prompt is added only when its entry is not yet recorded, all prerequisite entries are
 * recorded, and no prompt for that entry is already queued, so updateJournal can be called
 * repeatedly without duplicates.
 */
package com.df.dogsledsaga.journal;

import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.enums.dogfields.traits.FaultType;
import com.df.dogsledsaga.enums.dogfields.traits.FavoriteThingType;
import com.df.dogsledsaga.enums.dogfields.traits.SkillType;
import com.df.dogsledsaga.journal.JournalEntry.Category;

public class JournalUtils {


    /**
     * SKILL_LEVEL waits until the SKILL entry is recorded; HAPPINESS and PERSONALITY have no
     * prerequisites.
     */
    public static void updateJournal(TeamData teamData) {
        addPromptIfNeeded(teamData,GeneralJournalEntry.SKILL_LEVEL,GeneralJournalEntry.SKILL);
        addPromptIfNeeded(teamData,GeneralJournalEntry.HAPPINESS);
        addPromptIfNeeded(teamData, GeneralJournalEntry.PERSONALITY);
    }

    public static void addPromptIfNeeded(TeamData teamData, GeneralJournalEntry entry, GeneralJournalEntry... prerequisites) {
        if(checkPrompt(teamData,entry, prerequisites)) {
            teamData.journalPrompts.add(entry.getPrompt());
        }
    }

    /**
     * All three checks compare by identity (the true flag and ==), which holds for enum constants.
     * An empty prerequisites array passes the loop.
     */
    public static boolean checkPrompt(TeamData teamData, JournalEntry entry, GeneralJournalEntry... prerequisites) {
        if(teamData.journalEntries.contains(entry,true)) {
            return false;
        }
        for(GeneralJournalEntry prereq : prerequisites) {
            if(!teamData.journalEntries.contains(prereq,true)) {
                return false;
            }
        }

        if(containsPromptType(entry, teamData)) {
            return false;
        }

        return true;
    }


    /**
     * A prompt counts as matching only if its getEntry returns this same instance.
     */
    public static boolean containsPromptType(JournalEntry entry, TeamData teamData) {
        for(JournalPrompt prompt : teamData.journalPrompts) {
            if(prompt.getEntry() == entry) {
                return true;
            }
        }
        return false;
    }


    /**
     * Mirrors JournalPrompt.deserialize but returns the entry itself. Type categories read the
     * second part as a constant of their trait enum, and the others read it as a general entry.
     * For example, DOG_TRAIT.HAPPINESS takes the default branch and returns HAPPINESS.
     */
    public static JournalEntry deserializeEntry(String string) {
        String[] split =  string.split("\\.");
        if(split.length <= 1) {
            return GeneralJournalEntry.valueOf(string);
        }
        Category category = Category.valueOf(split[0]);
        switch (category) {
            case SKILL_TYPE:
                return SkillType.valueOf(split[1]);
            case FAULT_TYPE:
                return FaultType.valueOf(split[1]);
            case FAV_TYPE:
                return FavoriteThingType.valueOf(split[1]);
            default:
                return GeneralJournalEntry.valueOf(split[1]);
        }
    }

}
