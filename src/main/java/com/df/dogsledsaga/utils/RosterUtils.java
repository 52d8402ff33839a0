/*
 * Keeps a five-slot roster of dogs available to hire and refills a slot whenever it is empty or
 * its countdown has run out. Each new dog gets a random stay of 1 to 4 weeks. advanceWeek counts
 * the stays down, and the next getRoster replaces dogs whose stay has run out.
 */
package com.df.dogsledsaga.utils;

import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.factories.DogDataFactory;

public class RosterUtils {
    private static Array<RosterDog> rosterDogs;

    public static Array<RosterDog> getRoster() {
        if (rosterDogs == null) {
            rosterDogs = new Array<>(5);
            // Setting size makes the five null slots addressable, so the loop below can fill them.
            rosterDogs.size = 5;
        }
        for (int i = 0; i < 5; i++) {
            if (rosterDogs.get(i) == null || rosterDogs.get(i).weeksTillReplace <= 0) {
                rosterDogs.set(i, createRosterDog());
            }
        }
        return rosterDogs;
    }

    public static DogData hireDog(int i) {
        getRoster();
        RosterDog hiredDog = rosterDogs.get(i);
        // The hired slot is refilled at once with a new dog and a new countdown.
        rosterDogs.set(i, createRosterDog());
        return hiredDog.data;
    }

    public static void advanceWeek() {
        getRoster();
        for (int i = 0; i < rosterDogs.size; i++) {
            rosterDogs.get(i).weeksTillReplace -= 1;
        }
    }

    public static void clearRoster() {
        rosterDogs = null;
    }

    private static RosterDog createRosterDog() {
        RosterDog d = new RosterDog();
        d.data = DogDataFactory.createFreshDogData(rosterDogs);
        d.weeksTillReplace = Rand.intRange(1, 4);
        return d;
    }

    public static class RosterDog {
        public DogData data;
        public int weeksTillReplace;
    }
}
