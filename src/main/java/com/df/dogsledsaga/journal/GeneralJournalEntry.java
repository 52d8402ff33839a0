/*
 * A fixed set of journal entries about dog traits. Each links a display name, the JournalPrompt
 * class that introduces it, and a category (DOG_TRAIT for all seven). Each constant builds its
 * text as fresh TextSegment arrays. By default, entry text is the same as the prompt response.
 * SKILL, FAULT and FAVORITE_THING instead override getEntryText with a base description and form
 * their response by adding a closing hint to it. getPrompt creates a new prompt instance by
 * reflection, and the constant's name is its entry key for saving and lookup.
 */
package com.df.dogsledsaga.journal;

import com.df.dogsledsaga.display.Text.TextSegment;
import com.df.dogsledsaga.journal.prompts.dogtraits.FaultJournalPrompt;
import com.df.dogsledsaga.journal.prompts.dogtraits.FavoriteThingJournalPrompt;
import com.df.dogsledsaga.journal.prompts.dogtraits.HappinessJournalPrompt;
import com.df.dogsledsaga.journal.prompts.dogtraits.PersonalityJournalPrompt;
import com.df.dogsledsaga.journal.prompts.dogtraits.SkillJournalPrompt;
import com.df.dogsledsaga.journal.prompts.dogtraits.SkillLevelJournalPrompt;
import com.df.dogsledsaga.journal.prompts.dogtraits.SpecialtyJournalPrompt;

public enum GeneralJournalEntry implements JournalEntry {

    /**
     * The response is the entry text plus one more paragraph about observing dogs.
     */
    SKILL("Skills", SkillJournalPrompt.class, Category.DOG_TRAIT) {
        @Override
        public TextSegment[] getPromptResponse() {
            // getEntryText returns a new array on every call, so copying it into an array one slot
            // longer shares nothing; its 5 segments become 6, with the hint at index 5.
            TextSegment[] original = getEntryText();
            TextSegment[] segments = new TextSegment[original.length + 1];
            System.arraycopy(original, 0, segments, 0, original.length);
            segments[original.length] = new TextSegment(
                "\n\nI can help you put a finger on each dog's skill if you're observant with them.");
            return segments;
        }

        // The override is required because this constant's getPromptResponse calls getEntryText.
        // Without it, the default getEntryText would call getPromptResponse again and recurse
        // until a StackOverflowError.
        @Override
        public TextSegment[] getEntryText() {
            return new TextSegment[]{new TextSegment("When your dogs bark, their unique "),
                new TextSegment("skill", true),
                new TextSegment(" just came out!\n"),
                new TextSegment("They'll probably do something useful.\n", true),
                new TextSegment("The frequency of their skill is based on their skill level.")};
        }
    },
    /**
     * No getEntryText override, so the entry text for this constant is this same response.
     */
    SKILL_LEVEL("Skill level", SkillLevelJournalPrompt.class, Category.DOG_TRAIT) {
        @Override
        public TextSegment[] getPromptResponse() {
            return new TextSegment[]{new TextSegment("Getting "),
                new TextSegment("consistent practice", true),
                new TextSegment(
                    " will make a dog's skill level go up.\nTime off will make it go down.\nConsecutive weeks of" +
                        " either will compound the rate of change in skill level.")};
        }
    },
    /**
     * Same pattern as SKILL: the 5 description segments below are copied and the hint is added as
     * a sixth.
     */
    FAULT("Faults", FaultJournalPrompt.class, Category.DOG_TRAIT) {
        @Override
        public TextSegment[] getPromptResponse() {
            TextSegment[] original = getEntryText();
            TextSegment[] segments = new TextSegment[original.length + 1];
            System.arraycopy(original, 0, segments, 0, original.length);
            segments[original.length] = new TextSegment(
                "\n\nI can help you put a finger on each dog's fault if you're observant with them.");
            return segments;
        }

        // Needed for the same reason as in SKILL, since the response above is built from this
        // text.
        @Override
        public TextSegment[] getEntryText() {
            return new TextSegment[]{new TextSegment("When your dogs yelp, their unique "),
                new TextSegment("fault", true),
                new TextSegment(" just occurred... "),
                new TextSegment("They might do something mischievous during a race.\n", true),
                new TextSegment(
                    "Keep them in good happiness to quell their faults! Give a dog a rest if they're too unhappy.")};
        }
    },
    /**
     * Uses the default entry text, which is this response.
     */
    HAPPINESS("Happiness", HappinessJournalPrompt.class, Category.DOG_TRAIT) {
        @Override
        public TextSegment[] getPromptResponse() {
            return new TextSegment[]{new TextSegment("Dogs will get unhappy if "),
                new TextSegment("a race exhausts them ", true),
                new TextSegment("or if they "),
                new TextSegment("feel overworked"),
                new TextSegment(".\nResting a week or two will help them feel better.\nIf you know their favorite " +
                    "thing, that can help, too.")};
        }
    },
    /**
     * The 3 description segments below plus the hint give a 4-segment response.
     */
    FAVORITE_THING("Favorite Things", FavoriteThingJournalPrompt.class, Category.DOG_TRAIT) {
        @Override
        public TextSegment[] getPromptResponse() {
            TextSegment[] original = getEntryText();
            TextSegment[] segments = new TextSegment[original.length + 1];
            System.arraycopy(original, 0, segments, 0, original.length);
            segments[original.length] = new TextSegment(
                "\n\nI can help you put a finger on each dog's favorite thing if you're observant with them.");
            return segments;
        }

        // Needed for the same reason as in SKILL, since the response above is built from this
        // text.
        @Override
        public TextSegment[] getEntryText() {
            return new TextSegment[]{new TextSegment(
                "If you see your dogs get happy about something, you just found their "),
                new TextSegment("favorite thing! ", true),
                new TextSegment("This is one way to increase their happiness besides resting.")};
        }
    },
    /**
     * Uses the default getEntryText, so the journal shows this response unchanged.
     */
    PERSONALITY("Personality", PersonalityJournalPrompt.class, Category.DOG_TRAIT) {
        @Override
        public TextSegment[] getPromptResponse() {
            return new TextSegment[]{new TextSegment("There are three main "),
                new TextSegment("personalities ", true),
                new TextSegment("a racing dog can have. Their personality is a clue to their aptitude for each line" +
                    " position.\nYou can't know for sure if they're a natural at a position, but you can rule out the" +
                    " position they'll struggle with.")};
        }
    },
    /**
     * Also uses the default getEntryText.
     */
    SPECIALTY("Specialty", SpecialtyJournalPrompt.class, Category.DOG_TRAIT) {
        @Override
        public TextSegment[] getPromptResponse() {
            return new TextSegment[]{new TextSegment("That position has become your dog's "),
                new TextSegment("specialty! ", true),
                new TextSegment("Depending on their aptitude for the position, their specialty will increase over" +
                    " more races in that position.\nIn their specialty position, dogs won't get tired out as quickly" +
                    ".")};
        }
    };

    /**
     * A class, not an instance, so getPrompt can build a new prompt each time one is queued.
     */
    private final Class<? extends JournalPrompt> promptType;
    private final Category category;
    private final String displayName;

    GeneralJournalEntry(String displayName, Class<? extends JournalPrompt> promptType, Category category) {
        this.displayName = displayName;
        this.promptType = promptType;
        this.category = category;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    public Class<? extends JournalPrompt> getPromptType() {
        return promptType;
    }

    /**
     * newInstance needs a no-arg constructor the enum can access. On InstantiationException or
     * IllegalAccessException it prints the stack trace and returns null instead of throwing, so
     * callers may get null.
     */
    public JournalPrompt getPrompt() {
        try {
            return promptType.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public abstract TextSegment[] getPromptResponse();

    @Override
    public TextSegment[] getEntryText() {
        // Default only; constants whose response is built from getEntryText must override this, as
        // noted above.
        return getPromptResponse();
    }

    @Override
    public String getEntryKey() {
        // The constant name is the key, and deserialization looks it up with valueOf, so renaming
        // a constant breaks saved keys.
        return name();
    }

    @Override
    public Category getJournalEntryCategory() {
        return category;
    }
}
