/*
 * Helpers for race winnings, fame level, and the highest upgrade levels across a team, plus checks
 * for whether the local date falls in either of two December windows.
 */
package com.df.dogsledsaga.utils;

import com.df.dogsledsaga.c.dogs.DogData;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.enums.Upgrade;

import java.util.Calendar;
import java.util.EnumMap;

public class SaveUtils {
    public static int calculateWinnings(int purse, int place) {
        // Places 2 and 3 earn a half and a quarter of the purse, rounded: a purse of 150 pays 150,
        // 75 and 38, and any other place pays 0.
        switch (place) {
            case 1:
                return purse;
            case 2:
                return Math.round(purse / 2f);
            case 3:
                return Math.round(purse / 4f);
            default:
                return 0;
        }
    }

    public static int calculateFameLvl(float fame) {
        return (int) TriangularNumberUtils.getTerm(fame, 6);
    }

    public static EnumMap<Upgrade.UpgradeType, Integer> getMaxUpgrades(TeamData teamData) {
        // Every upgrade type starts at 0, so types that no dog has are still present in the map.
        EnumMap<Upgrade.UpgradeType, Integer> maxUpgrades = new EnumMap<>(Upgrade.UpgradeType.class);
        for (Upgrade.UpgradeType type : Upgrade.UpgradeType.values()) {
            maxUpgrades.put(type, 0);
        }
        // A null dog list leaves every level at 0.
        if (teamData.dogDatas != null) {
            for (DogData d : teamData.dogDatas) {
                for (Upgrade u : d.upgrades) {
                    if (u.lvl > maxUpgrades.get(u.type)) {
                        maxUpgrades.put(u.type, u.lvl);
                    }
                }
            }
        }
        return maxUpgrades;
    }

    public static int getMaxUpgrade(TeamData teamData, Upgrade.UpgradeType type) {
        int lvl = 0;
        if (teamData.dogDatas != null) {
            for (DogData d : teamData.dogDatas) {
                for (Upgrade u : d.upgrades) {
                    if (u.type == type) {
                        if (u.lvl > lvl) {
                            lvl = u.lvl;
                        }
                    }
                }
            }
        }
        return lvl;
    }

    public static boolean isParty() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        Calendar bDay = Calendar.getInstance();
        bDay.set(year, Calendar.DECEMBER, 8, 0, 0);
        Calendar bDayPlusWeek = (Calendar) bDay.clone();
        bDayPlusWeek.add(Calendar.DAY_OF_MONTH, 7);

        // The window is open at both ends and spans seven days from December 8 at 00:00 of the
        // current year; set leaves the seconds unchanged, so they carry over from the current
        // time.
        return c.after(bDay) && c.before(bDayPlusWeek);
    }

    public static boolean isXmas() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        Calendar oneWeekTillXmas = Calendar.getInstance();
        oneWeekTillXmas.set(year, Calendar.DECEMBER, 18, 0, 0);
        Calendar newYearsDay = (Calendar) oneWeekTillXmas.clone();
        // Adding 14 days to December 18 rolls into the next year, so the window ends on January 1;
        // the first days of January are outside it because the start is always the current year's
        // December 18.
        newYearsDay.add(Calendar.DAY_OF_MONTH, 14);

        return c.after(oneWeekTillXmas) && c.before(newYearsDay);
    }
}
