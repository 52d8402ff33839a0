package com.df.dogsledsaga.enums.dogfields.traits;

/**
 * Either is for text not tied to one dog, and is read as both in the name list.
 */
public enum Sex {
    /**
     * Constructor order is subject, object, possessive; Female's object and possessive are both
     * "her".
     */
    Male("he", "him", "his"), Female("she", "her", "her"), Either("it", "it", "its");

    private final String subject, object, posessive;

    Sex(String subject, String object, String posessive) {
        this.subject = subject;
        this.object = object;
        this.posessive = posessive;
    }

    public String getSubjectPronoun() {
        return subject;
    }

    public String getObjectPronoun() {
        return object;
    }

    public String getPosessivePronoun() {
        return posessive;
    }
}
