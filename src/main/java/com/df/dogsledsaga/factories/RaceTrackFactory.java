/*
 * Generates race tracks: start and end positions, restock points, and the spots for trees, jumps
 * and wind. The league overload rolls a fastest time, picks snow, restock and obstacle options
 * from the league, sums their challenge into a score that scales the prize, and calls the detailed
 * overload. That overload derives the race length from time and team size, spaces restocks from
 * expected hunger, and lays obstacles on a grid whose types are shuffled and whose positions are
 * nudged by neighbour type. A separate builder returns an empty tutorial track.
 */
package com.df.dogsledsaga.factories;

import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.IntArray;
import com.df.dogsledsaga.LightingSchemeLoader;
import com.df.dogsledsaga.c.track.RaceTrack;
import com.df.dogsledsaga.enums.League;
import com.df.dogsledsaga.enums.dogfields.race.ExhaustionRate;
import com.df.dogsledsaga.enums.racetrackfields.Length;
import com.df.dogsledsaga.enums.racetrackfields.ObstacleDensity;
import com.df.dogsledsaga.enums.racetrackfields.RestockDensity;
import com.df.dogsledsaga.enums.racetrackfields.SnowQuality;
import com.df.dogsledsaga.utils.NonRepeatingShuffler;
import com.df.dogsledsaga.utils.Rand;
import com.df.dogsledsaga.utils.Range;
import com.df.dogsledsaga.utils.SaveUtils;

public class RaceTrackFactory {

    public static RaceTrack createRaceTrack(League league) {

        int teamSize = league.getHiTeamSize();

        // Range.toRange maps the Rand.diceScale(2, 6) roll into the 1 to 2.5 span; the detailed
        // overload maps it back with Range.toScale for lengthRoll.
        float fastestTime = Range.toRange(Rand.diceScale(2, 6), 1f, 2.5f);

        int challenge = 0;
        // Adds two points per Length step past ordinal 1: ordinal 0 gives -2, 1 gives 0, 2 gives
        // 2, so challenge can go negative.
        challenge += (Length.getByTime(fastestTime).ordinal() - 1) * 2;

        //choose track snow from league
        League.Option snowQualityOption = League.getOption(league.getSnowQualityOptions());
        SnowQuality snowQuality = (SnowQuality) snowQualityOption.getOption();
        challenge += snowQualityOption.getChallenge();
        //choose restock density from league
        League.Option restockDensityOption = League.getOption(league.getRestockDensityOptions());
        RestockDensity restockDensity = (RestockDensity) restockDensityOption.getOption();
        challenge += restockDensityOption.getChallenge();
        //choose obstacle density from league
        League.Option obstacleDensityOption = League.getOption(league.getObstacleDensityOptions());
        ObstacleDensity obstacleDensity = (ObstacleDensity) obstacleDensityOption.getOption();
        challenge += obstacleDensityOption.getChallenge();

        // Negative challenge pushes winnings below the base; base 100, challenge 3 and cost 20
        // give 160.
        int winnings = league.getBaseWinnings() + challenge * league.getChallengeCost();

        return createRaceTrack(teamSize, fastestTime, challenge, winnings, snowQuality, restockDensity, obstacleDensity);
    }

    /**
     * Indexed by teamSize - 3, so only team sizes 3, 4 and 5 have a start; any other size throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final float[] START_POSITIONS = {240f, 400f, 600f};

    public static RaceTrack createRaceTrack(int teamSize, float fastestTime, int challenge, int winnings,
                                            SnowQuality snowQuality, RestockDensity restockDensity, ObstacleDensity obstacleDensity) {
        RaceTrack raceTrack = new RaceTrack();

        raceTrack.teamSize = teamSize;
        raceTrack.lightingScheme = LightingSchemeLoader.getRandomScheme();
        raceTrack.snowFall = Rand.chance(0.33f);
        raceTrack.xmas = SaveUtils.isXmas();
        raceTrack.night = raceTrack.lightingScheme.name.toLowerCase().contains("night");
        raceTrack.challenge = challenge;
        raceTrack.lengthRoll = Range.toScale(fastestTime, 1f, 2.5f);

        raceTrack.winnings = winnings;

        //race length in screen widths
        raceTrack.screenLengths = fastestTime * 60f * 60f * teamSize * 2f * 0.67f / 426f;
        raceTrack.startPos = START_POSITIONS[teamSize - 3];
        raceTrack.endPos = raceTrack.startPos + raceTrack.screenLengths * 426f;
        float raceLength = (raceTrack.endPos - raceTrack.startPos);

        raceTrack.snowQuality = snowQuality;
        raceTrack.restockDensity = restockDensity;
        raceTrack.obstacleDensity = obstacleDensity;

        //create restocks
        raceTrack.restockPositions = new FloatArray();

        float baseTimeToHunger = ExhaustionRate.getBySnowQuality(snowQuality).getTimeToHunger();
        //team speed at 2/3 of 2 per dog
        float maxSpeed = teamSize * 2 * 0.67f;
        // Dividing by the speed that built raceLength undoes it, so minTime is fastestTime * 60,
        // e.g. 120.
        float minTime = raceLength / maxSpeed / 60f;
        //hunger incidents per dog over the fastest race time
        float minHungerIncidents = minTime / baseTimeToHunger;
        float desiredFoodsInSystem = minHungerIncidents * restockDensity.getDensityRatio();
        // Counts one restock per six foods: 4 incidents at ratio 3 want 12 foods, giving 2
        // restocks; under 3 foods rounds to none and the loop adds nothing.
        int restockCount = Math.round(desiredFoodsInSystem / 6);

        // With count + 1 equal gaps and jitter of at most 20% of a gap, neighbours stay at least
        // 0.6 gaps apart and none passes the start or end.
        float restockInterval = raceLength / (restockCount + 1);

        for (int i = 0; i < restockCount; i++) {
            float offset = Rand.range(-restockInterval * 0.20f, restockInterval * 0.20f);
            raceTrack.restockPositions.add(restockInterval * (i + 1) + offset + raceTrack.startPos);
        }

        // 0 = tree, 1 = jump, 2 = wind
        int obstacleCount = (int) Math.floor(raceLength / obstacleDensity.getInterval()) - 1;
        int treeCount = 0;
        int jumpCount = 0;
        int windCount = 0;
        for (int i = 0; i < obstacleCount; i++) {
            // A roll of 5 counts as wind, 3 or 4 as a jump, anything else as a tree; the three
            // counts always sum to obstacleCount.
            int type = Rand.intRange(5);
            if (type == 5) {
                windCount++;
            } else if (type > 2) {
                jumpCount++;
            } else {
                treeCount++;
            }
        }

        // Filled in type order, so the shuffle and reduceRepetitions are what spread the types
        // along the track.
        IntArray sequence = new IntArray();
        for (int i = 0; i < treeCount; i++) {
            sequence.add(0);
        }

        for (int i = 0; i < jumpCount; i++) {
            sequence.add(1);
        }

        for (int i = 0; i < windCount; i++) {
            sequence.add(2);
        }


        sequence.shuffle();
        NonRepeatingShuffler.reduceRepetitions(sequence);

        FloatArray obstaclePositions = new FloatArray();
        for (int i = 0; i < obstacleCount; i++) {
            // -1 never matches a type, so the first and last obstacles count as having a different
            // neighbour on their outer side.
            int prev = (i == 0) ? -1 : sequence.get(i - 1);
            int current = sequence.get(i);
            int next = (i == obstacleCount - 1) ? -1 : sequence.get(i + 1);

            float offset;
            // Equal neighbours are pushed apart: with interval 1000, a matching pair at i = 3 and
            // 4 moves to -330 and +330, widening their gap to 1660, while the middle of a run of
            // three keeps its grid spot.
            if (prev == current && current == next) {
                offset = 0;
            } else if (prev == current) {
                offset = obstacleDensity.getInterval() * 0.33f;
            } else if (current == next) {
                offset = -obstacleDensity.getInterval() * 0.33f;
            } else {
                offset = Rand.range(-obstacleDensity.getInterval() * 0.33f, obstacleDensity.getInterval() * 0.33f); //no biggie, just randomize
            }

            obstaclePositions.add((i + 1) * obstacleDensity.getInterval() + offset + raceTrack.startPos);
        }

        raceTrack.treePositions = new FloatArray();
        raceTrack.jumpPositions = new FloatArray();
        raceTrack.windPositions = new FloatArray();

        // Any type other than 0 or 1 lands in windPositions.
        for (int i = 0; i < obstacleCount; i++) {
            int type = sequence.get(i);
            float value = obstaclePositions.get(i);

            if (type == 0) {
                raceTrack.treePositions.add(value);
            } else if (type == 1) {
                raceTrack.jumpPositions.add(value);
            } else {
                raceTrack.windPositions.add(value);
            }
        }


        return raceTrack;
    }


    /**
     * No restocks or obstacles, pristine snow and no snowfall; endPos, challenge and winnings are
     * not assigned here.
     */
    public static RaceTrack createTutorialRaceTrack() {
        RaceTrack raceTrack = new RaceTrack();

        raceTrack.teamSize = 3;
        raceTrack.startPos = START_POSITIONS[0];
        raceTrack.lightingScheme = LightingSchemeLoader.getRandomScheme();
        raceTrack.snowFall = false;

        raceTrack.restockPositions = new FloatArray();

        raceTrack.treePositions = new FloatArray();
        raceTrack.jumpPositions = new FloatArray();
        raceTrack.windPositions = new FloatArray();

        raceTrack.snowQuality = SnowQuality.PRISTINE;
        raceTrack.tutorial = true;

        return raceTrack;
    }


}
