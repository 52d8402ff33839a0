/*
 * Ranks every Racer entity by world x each frame, assigns places and marks the frames where a
 * racer gains or loses a place. It also works out the player's gap to the racer just ahead. When
 * the player reaches a new best place, or finishes first, it fires the matching favorite checks on
 * dogs. sortedEntities follows the system's entities through inserted and removed, and begin sorts
 * it before process runs. process then computes each racer's prog and overwrites finished using
 * prog.
 */
package com.df.dogsledsaga.systems.race;

import com.artemis.Aspect;
import com.artemis.ComponentMapper;
import com.artemis.Entity;
import com.artemis.annotations.Mapper;
import com.artemis.managers.GroupManager;
import com.artemis.managers.TagManager;
import com.artemis.utils.ImmutableBag;
import com.df.dogsledsaga.c.display.Position;
import com.df.dogsledsaga.c.dogs.favorites.FavoriteThing;
import com.df.dogsledsaga.c.dogs.favorites.PlaceUpFav;
import com.df.dogsledsaga.c.dogs.favorites.VictoryFav;
import com.df.dogsledsaga.c.team.Racer;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.c.worldpos.WorldPos;
import com.df.dogsledsaga.screens.utils.IPausableScreen;
import com.df.dogsledsaga.systems.GamePausableProcessingSystem;
import com.df.dogsledsaga.utils.Range;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RacerSystem extends GamePausableProcessingSystem {
    @Mapper ComponentMapper<Racer> rMapper;
    @Mapper ComponentMapper<WorldPos> wpMapper;
    @Mapper ComponentMapper<PlaceUpFav> pufMapper;
    @Mapper ComponentMapper<Position> pMapper;
    @Mapper ComponentMapper<FavoriteThing> ftMapper;
    private List<Entity> sortedEntities;
    private Comparator<Entity> comparator;
    private RaceTrack raceTrack;
    private Racer playerRacer;

    public RacerSystem(IPausableScreen raceScreen) {
        super(Aspect.getAspectForOne(Racer.class), raceScreen);
    }

    @Override protected void initialize() {
        sortedEntities = new ArrayList<Entity>();
        // Sorts in descending x so the leader comes first; for example x values 500 and 300 return
        // -1, which puts the 500 entity ahead.
        comparator = new Comparator<Entity>() {
            @Override public int compare(Entity e1, Entity e2) {
                float pos1 = wpMapper.get(e1).x;
                float pos2= wpMapper.get(e2).x;
                return pos1 > pos2 ? -1 : (pos1 == pos2) ? 0 : 1;
            }
        };
    }

    /**
     * The track is read from the "Terrain" entity and the player's Racer from the "Team" entity,
     * each looked up only once.
     */
    @Override protected void begin() {
        if (raceTrack == null) {
            raceTrack = world.getManager(TagManager.class).getEntity("Terrain").getComponent(RaceTrack.class);
        }
        if (playerRacer == null) {
            Entity teamEntity = world.getManager(TagManager.class).getEntity("Team");
            playerRacer = rMapper.get(teamEntity);
        }
        // Captured before the loop writes finished, so that the victory check below can tell the
        // frame when the player crossed the line.
        boolean prevPlayerFinished = playerRacer.finished;
        Collections.sort(sortedEntities, comparator);

        for (int i = 0; i < sortedEntities.size(); i++) {
            WorldPos tPos = wpMapper.get(sortedEntities.get(i));
            Racer racer = rMapper.get(sortedEntities.get(i));
            // Cleared every frame, so these flags are true only on the frame the place changed.
            racer.placedUp = false;
            racer.placedDown = false;
            racer.finished = tPos.x > raceTrack.endPos;
            // Finished racers keep their last place. When there is at most one active racer, no
            // place is rewritten.
            if (!racer.finished && getActives().size() > 1) {
                int prevPlace = racer.place;
                // Places are 1-based: sorted index 0 becomes place 1.
                racer.place = i + 1;
                if (racer.place < prevPlace) {
                    racer.placedUp = true;
                } else if (racer.place > prevPlace) {
                    racer.placedDown = true;
                }
            }
        }
        // This relies on place matching the player's index in the sorted list. For example, place
        // 3 gives teamIdx 2 and a gap of x[1] minus x[2].
        if (playerRacer.place > 1) {
            int teamIdx = playerRacer.place - 1;
            playerRacer.distTillPlaceUp = wpMapper.get(sortedEntities.get(teamIdx - 1)).x - wpMapper.get(sortedEntities.get(teamIdx)).x;
        } else {
            // -1 marks that no racer is ahead.
            playerRacer.distTillPlaceUp = -1;
        }

        if (playerRacer.placedUp) {
            ImmutableBag<Entity> placeUpFavDogEntities = world.getManager(GroupManager.class).getEntities("PlaceUpFavDogs");

            for (int i = 0; i < placeUpFavDogEntities.size(); i++) {
                Entity dogEntity = placeUpFavDogEntities.get(i);
                PlaceUpFav placeUpFav = pufMapper.get(dogEntity);
                // bestPlace only ever goes down, so the trigger is checked only on a new best; for
                // example, a bestPlace of 4 and a place of 3 updates it to 3 and runs the check.
                if (playerRacer.place < placeUpFav.bestPlace) {
                    placeUpFav.bestPlace = playerRacer.place;
                    PlaceUpFav.checkTrigger(world, ftMapper.get(dogEntity), pMapper.get(dogEntity));
                }
            }
        }

        // Runs only on the single frame the player passes endPos while in first place.
        if (playerRacer.finished && !prevPlayerFinished && playerRacer.place == 1) {
            ImmutableBag<Entity> victoryFavDogs = world.getManager(GroupManager.class).getEntities("VictoryFavDogs");
            for (int i = 0; i < victoryFavDogs.size(); i++) {
                Entity dogEntity = victoryFavDogs.get(i);
                VictoryFav.checkTrigger(world, ftMapper.get(dogEntity), pMapper.get(dogEntity));
            }
        }
    }

    @Override protected void process(Entity e) {
        Racer racer = rMapper.get(e);
        WorldPos worldPos = wpMapper.get(e);
        racer.prog = Range.toScale(worldPos.x, raceTrack.startPos, raceTrack.endPos);
        // A strict check against 1 for every racer, while RaceTrackSystem treats the team's
        // progress of 1 or more as ending.
        racer.finished = racer.prog > 1;
    }

    @Override protected void inserted(Entity e) {
        // These keep the sorted list the same as the system's entity set, so begin can rank every
        // racer.
        sortedEntities.add(e);
    }
    @Override protected void removed(Entity e) {
        sortedEntities.remove(e);
    }

}
