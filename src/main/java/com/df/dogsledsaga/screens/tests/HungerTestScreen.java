/*
 * Runs an offline hunger simulation when SPACE is pressed and reports its results to the log;
 * nothing is drawn. simulateRace builds its own World with a HungerSystem, a demo team of fresh
 * dogs and a League ONE track. It steps that world at a fixed 1/60 second until the team has
 * covered a fixed distance. Each step it times every dog since its last meal and feeds any dog
 * whose fullness fell below the mid cutoff. At the end it logs the feeding count, the total time
 * and the average time between feedings.
 */
package com.df.dogsledsaga.screens.tests;

import com.artemis.Entity;
import com.artemis.World;
import com.artemis.managers.GroupManager;
import com.artemis.managers.TagManager;
import com.artemis.utils.Bag;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.FloatArray;
import com.df.dogsledsaga.c.dogs.Hunger;
import com.df.dogsledsaga.c.team.Team;
import com.df.dogsledsaga.c.team.TeamData;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.enums.League;
import com.df.dogsledsaga.factories.DogDataFactory;
import com.df.dogsledsaga.factories.RaceTrackFactory;
import com.df.dogsledsaga.factories.TeamFactory;
import com.df.dogsledsaga.factories.TerrainFactory;
import com.df.dogsledsaga.managers.TeamDataManager;
import com.df.dogsledsaga.systems.DogDisplaySystem;
import com.df.dogsledsaga.systems.race.HungerSystem;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.Range;

public
class HungerTestScreen
implements Screen, InputProcessor
{

    protected InputMultiplexer inputSystem;



    @Override
    public
    void show() {
        // The multiplexer holds only this screen, so keyDown here is the only way into the
        // simulation.
        inputSystem = new InputMultiplexer( this );
        Gdx.input.setInputProcessor( inputSystem );
    }

    private
    void simulateRace() {
        // A World separate from any screen's; it is built, set up and processed entirely inside
        // this call.
        World world = new World();
        world.setManager(new GroupManager());
        world.setManager( new TagManager() );
        world.setSystem(new HungerSystem());
        // Passive: only there for the rope anchor table the dog factory reads from it.
        world.setSystem(new DogDisplaySystem(), true);
        world.initialize();
        // A fixed step of 1/60 second; time and each dog's timer grow by this value on every step.
        world.setDelta( .016666668f );
        RaceTrack raceTrack = RaceTrackFactory.createRaceTrack( League.ONE );
        TeamData teamData = TeamDataManager.loadTeamData(TeamData.Type.DEMO, true);
        // A fresh demo team has no dogs until the demo hires them, so this race gets fresh ones.
        for( int i=0; i<raceTrack.teamSize; ++i ) TeamDataManager.addDogToTeamData( DogDataFactory.createFreshDogData() );
        // HungerSystem looks up the "Terrain" tag.
        TerrainFactory.createTerrain( world, raceTrack );
        Entity teamEntity = TeamFactory.createTeam( world, raceTrack, teamData);
        Team team = teamEntity.getComponent( Team.class );
        team.raceActive = true;
        // Takes whatever entities are in the "Dogs" group once the team is built; hungers and
        // timeToHunger share the index i.
        ImmutableBag<Entity> dogEntites =
                world.getManager( GroupManager.class ).getEntities("Dogs");
        Bag<Hunger> hungers = new Bag<Hunger>();
        FloatArray timeToHunger = new FloatArray();
        for( int i=0, l=dogEntites.size(); i<l; ++i ) {
            Hunger hunger = dogEntites.get( i ).getComponent( Hunger.class );
            hungers.add( hunger );
            timeToHunger.add( 0 );
        }
        // The number of steps is raceLength / team.speed, with speed read again on each step; at a
        // speed of 5 that is 5112 steps, about 85.2 seconds of simulated time.
        float raceLength = 25560;
        int foodCount = 0;
        float time = 0;
        float totalTimeToHunger = 0;
        // Logs 25560 / 5.36 / 60, about 79.48, before the run starts.
        Gdx.app.log("Projected time", "" + ((raceLength / 5.36f) / 60));
        for( float dist=0; dist<raceLength; dist += team.speed ) {
            time += world.getDelta();
            world.process();
            for( int i=0, l=hungers.size(); i<l; ++i ) {
                Hunger hunger = hungers.get( i );
                timeToHunger.set( i, timeToHunger.get( i ) + world.getDelta() );
                // Feeding example: a fullness of 0.3 plus a random 0.5 gives 0.8; the limit keeps
                // the result within 0 to 1, and the rate goes back to rateMin.
                if( hunger.fullness < Hunger.fullnessCutoffMid ) {
                    hunger.fullness += Rand.range(.45f, .6f);
                    hunger.fullness = Range.limit( hunger.fullness, 0, 1 );
                    hunger.rate = Hunger.rateMin;
                    ++foodCount;
                    // The dog's time since its last meal, or since the start, goes into the total
                    // before its timer resets.
                    totalTimeToHunger += timeToHunger.get( i );
                    timeToHunger.set( i, 0 );
                }
            }
        }
        // If no dog was fed, foodCount is 0 and the float division logs NaN as the average.
        Gdx.app.log("Simulation", foodCount + " foods in " + time
                + " seconds, avg timeToHunger " + (totalTimeToHunger / foodCount) );
    }


    /**
     * Draws nothing; the only output of this screen is the log lines from simulateRace.
     */
    @Override
    public void render(float delta) {
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public
    void dispose() {
    }


    @Override
    public
    boolean keyDown( int keycode ) {
        // The whole simulation runs synchronously inside this key event.
        if( keycode == Input.Keys.SPACE ) {
            simulateRace();
        }
        return false;
    }

    @Override
    public
    boolean keyUp( int keycode )
    { return false; }

    @Override
    public
    boolean keyTyped( char character )
    { return false; }

    @Override
    public
    boolean touchDown( int screenX, int screenY, int pointer, int button )
    { return false; }

    @Override
    public
    boolean touchUp( int screenX, int screenY, int pointer, int button )
    { return false; }

    @Override
    public
    boolean touchDragged( int screenX, int screenY, int pointer )
    { return false; }

    @Override
    public
    boolean mouseMoved( int screenX, int screenY )
    { return false; }

    @Override
    public
    boolean scrolled(float amountX, float amount)
    { return false; }
}
