/*
 * Each frame, updates the team's race flags from the world x of the entity tagged "Team" against
 * the start and end of every RaceTrack entity. When the team's raceEnding flag changes, a
 * three-second countdown starts. When the countdown runs out, the system stops the screen from
 * pausing, shows the player's winnings and adds a Continue button that picks the next screen.
 * Tracks whose screenLengths is zero or less use only the start position, and their end position
 * is ignored. begin must find the "Team" entity with Team and WorldPos components before process
 * reads them.
 */
package com.df.dogsledsaga.systems.race;

import com.badlogic.gdx.utils.Align;
import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.TagManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.display.Display;
import com.df.dogsledsaga.c.team.Racer;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.enums.Font;
import com.df.dogsledsaga.enums.ScreenList;
import com.df.dogsledsaga.factories.ui.ButtonFactory;
import com.df.dogsledsaga.factories.ui.TextFactory;
import com.df.dogsledsaga.managers.ScreenManager;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.messages.topics.IMessageTopic;
import com.df.dogsledsaga.screens.DemoBetweenRaceScreen;
import com.df.dogsledsaga.screens.MessageScreen;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.screens.utils.ScreenSelectionUtils;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.uiactions.ButtonAction;
import com.df.dogsledsaga.utils.DemoUtils;
import com.df.dogsledsaga.utils.Range;
import com.df.dogsledsaga.utils.SaveUtils;

public class RaceTrackSystem extends GamePausableProcessingSystem {
    @Mapper ComponentMapper<RaceTrack> rMapper;
    private Team team;
    private WorldPos teamTerrainPos;
    /**
     * Seconds left before the results appear; -1 or any value at or below zero means no countdown
     * is running.
     */
    private float restartCountdown = -1;

    public RaceTrackSystem(IPausableScreen raceScreen) {
        super(Aspect.getAspectForOne(RaceTrack.class), raceScreen);
    }

    /**
     * begin runs before process each frame; the lookups happen only once and the results are kept
     * in fields for later frames.
     */
    @Override protected void begin() {
        if (team == null) {
            team = world.getManager(TagManager.class).getEntity("Team").getComponent(Team.class);
        }
        if (teamTerrainPos == null) {
            teamTerrainPos = world.getManager(TagManager.class).getEntity("Team").getComponent(WorldPos.class);
        }
    }

    @Override protected void process(Entity e) {
        RaceTrack raceTrack = rMapper.get(e);

        // A positive screenLengths selects full progress tracking with both startPos and endPos.
        if (raceTrack.screenLengths > 0) {
            // Kept so that a change of raceEnding during this frame can be detected below.
            boolean prevRaceEnding = team.raceEnding;
            team.raceProg = Range.toScale(teamTerrainPos.x, raceTrack.startPos, raceTrack.endPos);
            // By these comparisons, progress below 0 means not started, 1 or more means ending,
            // and only the range between counts as active.
            team.raceStarted = team.raceProg >= 0;
            team.raceEnding = team.raceProg >= 1;
            team.raceActive = team.raceStarted && !team.raceEnding;

            // A change in either direction resets the countdown to 3 seconds, so leaving the
            // ending state and entering it again starts the wait over.
            if (team.raceEnding != prevRaceEnding) {
                restartCountdown = 3f;
            }

            if (restartCountdown > 0) {
                restartCountdown -= world.getDelta();
                // This fires on a single frame, because once the value drops to zero or below the
                // guard above stops it from counting again until the next flip.
                if (restartCountdown <= 0) {
                    screen.setPreventPause(true);

                    Racer racer = world.getManager(TagManager.class).getEntity("Team").getComponent(Racer.class);
                    // The place comes from the team's Racer component, which RacerSystem ranks
                    // every frame by world x.
                    String winningsString = "Winnings:\n$" + SaveUtils.calculateWinnings(raceTrack.winnings, racer.place);
                    // The entity's Display component holds the Text, which is cast so it can be
                    // enlarged and outlined.
                    Text text = (Text)TextFactory.createText(world, winningsString, 213f, 140f, Color.ORANGE, Font.RONDA, Align.center).getComponent(Display.class).displayable;
                    text.setScale(2f);
                    text.setOutline(true);

                    ButtonFactory.createButton(world, "Continue", new ButtonAction() {
                        @Override public void act() {
                            // The topics are read when the button is pressed, not when it is
                            // created.
                            Array<IMessageTopic> topics = world.getSystem(PostRaceDataSystem.class).getTopics();
                            // Demo teams always go to the demo between-race screen, which gets the
                            // topics and the next screen chosen by DemoUtils.
                            if (TeamDataManager.getTeamData().type == TeamData.Type.DEMO) {
                                DemoBetweenRaceScreen screen = (DemoBetweenRaceScreen)ScreenManager.getInstance().show(ScreenList.DEMO, true);
                                screen.setTopics(topics, DemoUtils.getNextScreen());
                            } else if (topics.size != 0 && TeamDataManager.getTeamData().type != TeamData.Type.DEMO) {
                                // The message screen is shown first, and then its instance gets
                                // the topics along with the screen to return to.
                                ScreenManager.getInstance().show(ScreenList.MESSAGE, true);
                                ((MessageScreen)ScreenManager.getInstance().getScreenInstance(ScreenList.MESSAGE))
                                        .setTopics(topics, ScreenSelectionUtils.getScreenBeforeChooseRace());
                            } else {
                                // With no topics, play goes straight to the screen before race
                                // selection.
                                ScreenManager.getInstance().show(ScreenSelectionUtils.getScreenBeforeChooseRace(), true);
                            }
                        }
                    }, 213f, 10f, true, false);

                }
            }
        } else { // Don't use start/end information for track length. Just start when the team's X is above startPos.
            team.raceStarted = teamTerrainPos.x > raceTrack.startPos;

            // In this mode raceProg and raceEnding are never written, so they keep whatever values
            // they had before.
            team.raceActive = team.raceStarted;
        }
    }

}
