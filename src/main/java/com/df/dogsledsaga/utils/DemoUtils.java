/*
 * Picks the demo's next screen from team progress: hiring while fewer than three dogs are held,
 * but only before the first race; the demo home once raceCount is exactly 3; a race in every other
 * case.
 */
package com.df.dogsledsaga.utils;

import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.managers.TeamDataManager;

public class DemoUtils {
    public static ScreenList getNextScreen() {
        TeamData d = TeamDataManager.getTeamData();
        if (d.raceCount == 0 && d.dogDatas.size < 3) {
            return ScreenList.HIRE;
        }
        if (d.raceCount == 3) {
            return ScreenList.DEMO_HOME;
        }
        return ScreenList.RACE;
    }
}
