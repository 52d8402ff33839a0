/*
 * Builds a league menu with up to three boxes centred on the team's current league, each showing
 * that league's dues and required team size, plus either a grey reason text or a pay button. When
 * the dues countdown has run out, funds are raised to at least league one's dues, the middle box
 * slides down to an affordable league and the screen has no back destination. A pay button spends
 * the dues, sets the league, restarts the countdown, saves the team, disposes the race-choice
 * screen and shows the screen that precedes it.
 */
package com.df.dogsledsaga.screens;

import com.badlogic.gdx.utils.Align;
import com.artemis.Entity;
import com.artemis.World;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.display.NestedSprite;
import com.df.dogsledsaga.display.Quad;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.enums.CommonColor;
import com.df.dogsledsaga.enums.Font;
import com.df.dogsledsaga.enums.League;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.factories.ui.ButtonFactory;
import com.df.dogsledsaga.factories.ui.TextFactory;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.screens.abstracts.AbstractMenuScreen;
import com.df.dogsledsaga.screens.utils.ScreenSelectionUtils;
import com.df.dogsledsaga.uiactions.ButtonAction;

public class PayDuesScreen extends AbstractMenuScreen {

    private static final float boxW = 111f;
    /**
     * Half the box width (55.5); each line's x is this minus half its own width, so it sits
     * centred in the box.
     */
    private static final float boxMidX = boxW / 2;
    private static final float boxHGap = 5;
    private static final float boxH = 108f;
    /**
     * Set in initialize and passed to every box so the button label and visibility follow the same
     * mode.
     */
    private boolean duesMode;

    @Override
    protected void addSystems() { }

    @Override
    protected void initialize() {
        super.initialize();
        final TeamData teamData = TeamDataManager.getTeamData();
        League[] leagues = League.values();
        // Dues mode is on once the countdown has run out (below 1, as the router checks); any other
        // value shows the screen as a plain league browser.
        duesMode = teamData.weeksTillDues < 1;
        // The middle box starts on the team's current league.
        int centerLeaugeIdx = teamData.currentLeague.ordinal();
        if (duesMode) {
            // If funds ever dip below the league 1 threshold, then boost to that.
            if (teamData.money < League.ONE.getDues()) {
                teamData.money = League.ONE.getDues();
            }
            // Move the middle box down until it shows a league the team can afford.
            while (centerLeaugeIdx > 0 && teamData.money < leagues[centerLeaugeIdx].getDues()) {
                // For example, from index 2 the loop steps to 1, then to 0 if index 1 is still too
                // dear; it never goes below index 0.
                centerLeaugeIdx--;
            }
        }

        // Both header lines and the two info lines share x 213, the middle of the three boxes'
        // span.
        Entity duesTextEntity = TextFactory.createText(world, duesMode ? "Dues!" : "League", 213f, 196f, Color.WHITE, Font.SUPERSCRIPT, Align.center);
        Text headerText = (Text) duesTextEntity.getComponent(Display.class).displayable;
        headerText.setOutline(true);
        headerText.setScale(2f);
        TextFactory.createText(world, "Team Funds: $"+teamData.money, 213, 175, Align.center);
        TextFactory.createText(world, "Current League: "+teamData.currentLeague.getNumber(), 213, 163, Align.center);
        // Boxes sit at x 42, 158 and 274, 116 apart, which is the 111 box width plus a 5 gap. The
        // left box is skipped at the first league and the right box at the last, so the index
        // never leaves the array.
        if (centerLeaugeIdx > 0)               createLeagueBox(world, leagues[centerLeaugeIdx-1], 42f, 42f, teamData, duesMode);
                                               createLeagueBox(world, leagues[centerLeaugeIdx], 158f, 42f, teamData, duesMode);
        if (centerLeaugeIdx != leagues.length-1) createLeagueBox(world, leagues[centerLeaugeIdx+1], 274f, 42f, teamData, duesMode);
    }

    private static Entity createLeagueBox(World world, League league, float x, float y, TeamData teamData, boolean duesMode) {
        Entity e = world.createEntity();
        Quad bg = new Quad(boxW, boxH, CommonColor.MENU_TRANSP_ENTITY.get());
        Text header = new Text("LEAGUE "+league.getNumber(), Font.RONDA_BOLD, true);
        Text duesField = new Text("Monthly Dues", Font.TEMPESTA, true);
        duesField.setColor(CommonColor.BLUE_FIELD.get());
        Text duesValue = new Text("$"+league.getDues(), Font.TEMPESTA);
        Text teamSizeField = new Text("Required Team Size", Font.TEMPESTA, true);
        teamSizeField.setColor(CommonColor.BLUE_FIELD.get());
        Text teamSizeValue = new Text(league.getHiTeamSize()+" dogs", Font.TEMPESTA);
        Text error = null;
        String errorString = "";
        // With both checks failing the text becomes "Can't afford it and", a line break, then "too
        // few dogs..."; with only the dog check failing it reads "Too few dogs...".
        if (teamData.money < league.getDues())               errorString += "Can't afford it";
        if (teamData.dogDatas.size < league.getHiTeamSize()) {
            if (errorString.length() != 0)                      errorString += " and\nt";
            else                                                errorString += "T";
            errorString += "oo few dogs";
        }
        if (errorString.length() != 0) {
            errorString += "...";
            error = new Text(errorString, Font.TEMPESTA, Align.center);
            error.setColor(Color.GRAY);
            error.setVAlignment(Text.VAlignment.CENTER);
        }
        NestedSprite ns = new NestedSprite();
        ns.addSprite(bg);
        // Each text is centred on boxMidX at a fixed height inside the box.
        ns.addSprite(header, boxMidX - header.getWidth()/2, 87f);
        ns.addSprite(duesField, boxMidX - duesField.getWidth()/2,  70f);
        ns.addSprite(duesValue, boxMidX - duesValue.getWidth()/2, 62f);
        ns.addSprite(teamSizeField, boxMidX - teamSizeField.getWidth()/2,  48f);
        ns.addSprite(teamSizeValue, boxMidX - teamSizeValue.getWidth()/2, 40f);
        e.addComponent(new Display(ns));
        e.createComponent(Position.class).set(x, y);
        e.addToWorld();
        // The error uses centre alignment, so it is placed at boxMidX itself; the button goes at
        // the same spot in screen space, x + boxMidX and y + 19.
        if (error != null)                        ns.addSprite(error, boxMidX,  19f);
        else if (league != teamData.currentLeague || duesMode) {
            String action = "Join";
            if (league == teamData.currentLeague)   action = "Dues";
            ButtonFactory.createButton(world, action+" : $"+league.getDues(), new PayDuesButton(league, teamData), x + boxMidX, y + 19f, true);
        }
        return e;
    }

    private static class PayDuesButton extends ButtonAction {

        private League league;
        private TeamData teamData;

        /**
         * Keeps the shared TeamData so act changes the same object the screen read.
         */
        public PayDuesButton(League league, TeamData teamData) { this.league = league; this.teamData = teamData; }

        @Override
        public void act() {
            // No funds check here; the button exists only for a league whose dues and team size
            // the team met when the box was built.
            teamData.money -= league.getDues();
            teamData.currentLeague = league;
            // Four weeks is at least 1, so dues mode ends and the back button works again.
            teamData.weeksTillDues = 4;
            TeamDataManager.saveTeamData();
            // The race-choice screen is disposed before showing the screen before it.
            ScreenManager.getInstance().disposeScreen(ScreenList.CHOOSE_RACE);
            ScreenManager.getInstance().show(ScreenSelectionUtils.getScreenBeforeChooseRace());
        }
    }

    @Override
    public ScreenList getBackButtonDestination() { return TeamDataManager.getTeamData().weeksTillDues < 1 ? null : ScreenList.CHOOSE_RACE; }
}
