/*
 * Confirmation prompt for deleting the save; on confirm it reloads the career team data with the
 * flag set to true, then disposes every screen and shows the main menu.
 */
package com.df.dogsledsaga.screens.confirmations;

import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.screens.abstracts.ConfirmationScreen;

public class DeleteSaveConfirmationScreen
    extends ConfirmationScreen
{
    @Override
    protected String getPrompt()
    { return "Are you sure you want to delete your save?"; }

    @Override
    protected void confirm() {
        TeamDataManager.loadTeamData( TeamData.Type.CAREER, true );
        ScreenManager.getInstance().disposeAllScreens();
        ScreenManager.getInstance().show(ScreenList.MAIN_MENU);
    }
}
