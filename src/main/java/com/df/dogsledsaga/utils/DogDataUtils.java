/*
 * Helpers over dog and team records: level lookups, readable summaries, trimming of duty history,
 * and linear searches by dog id that return null when nothing matches.
 */
package com.df.dogsledsaga.utils;

import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.enums.dogfields.race.DogDuty;
import com.df.dogsledsaga.enums.dogfields.traits.Specialty;

public class DogDataUtils {
    public static int getFameLevel(float fame) {
        return (int)TriangularNumberUtils.getTerm(fame, 6);
    }

    public static int getSkillLevel(int skillPoints) {
        // The level is capped at 4 before truncation to int.
        return (int)Math.min(4f, TriangularNumberUtils.getTerm((float)skillPoints, 3));
    }

    /**
     * Counts how many of the most recent duties repeat the last one: [A, B, B] gives "2x B"; null
     * or empty history gives "None".
     */
    public static String getRecentConsecString(Array<DogDuty> dutyHistory) {
        if (dutyHistory == null || dutyHistory.size == 0) return "None";
        int consec = 0;
        DogDuty last = dutyHistory.peek();
        for (int i = dutyHistory.size - 1; i >= 0; i--) {
            if (dutyHistory.get(i) == last) {
                consec++;
            } else {
                break;
            }
        }
        return consec + "x " + last.toString();
    }

    public static DogData getDogDataByID(TeamData teamData, int dogID) {
        for (DogData d : teamData.dogDatas) {
            if (d.id == dogID) {
                return d;
            }
        }
        return null;
    }

    /**
     * Only the first teamSize lineup entries are checked, so teamSize must not exceed the lineup's
     * size, and a dog placed beyond that point counts as off duty.
     */
    public static boolean dogIsOffDuty(TeamData teamData, DogData dogData, int teamSize) {
        for (int i = 0; i < teamSize; i++) {
            if (teamData.activeDogLineup.get(i) == dogData.id) return false;
        }
        return true;
    }

    public static String getAptitudeString(DogData dogData, Specialty position) { //Natural, None, or Able
        // naturalPos is tested first, so a position equal to both naturalPos and strugglePos
        // yields "Natural".
        return dogData.naturalPos == position ? "Natural" :
                (dogData.strugglePos == position ? "None" : "Able");
    }

    public static void limitDutyHistory(DogData dog) {
        // Removes the oldest entries from the front until at most 100 remain.
        while (dog.dutyHistory.size > 100) {
            dog.dutyHistory.removeIndex(0);
        }
    }

    public static DogData.Rapport getRapportByID(DogData dog, int dogID) {
        for (DogData.Rapport r : dog.rapports) {
            if (r.dogID == dogID) return r;
        }
        return null;
    }

}
