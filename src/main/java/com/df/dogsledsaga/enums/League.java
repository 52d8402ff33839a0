/*
 * Seven racing leagues, each holding money figures, a team-size range and three lists of
 * track-condition options: snow quality, restock density and obstacle density. The option lists
 * come from per-constant create methods, and the public getters build each list on first request
 * and then keep it. getOption picks one entry from a list through Rand. Each Option pairs a
 * condition value with a challenge number, and some entries are listed twice so that they take up
 * more than one slot.
 */
package com.df.dogsledsaga.enums;

import com.df.dogsledsaga.enums.racetrackfields.ObstacleDensity;
import com.df.dogsledsaga.enums.racetrackfields.RestockDensity;
import com.df.dogsledsaga.enums.racetrackfields.SnowQuality;
import com.df.dogsledsaga.utils.Rand;

public enum League {

    /**
     * League 1: dues 300, base winnings 400, challenge cost 25, and a team size fixed at 3. Its
     * restock and obstacle lists have one entry each, so getOption can only return that entry for
     * them.
     */
    ONE(300, 400, 25, 3, 3) {
        @Override
        protected Option[] createSnowQualityOptions() {
            // FLAWLESS is listed twice at -1 and PRISTINE once at 0, so two of the three slots
            // give FLAWLESS.
            return new Option[]{
                    new Option(SnowQuality.FLAWLESS, -1),
                    new Option(SnowQuality.FLAWLESS, -1),
                    new Option(SnowQuality.PRISTINE, 0)
            };
        }
        @Override
        protected Option[] createRestockDensityOptions() {
            return new Option[]{
                    new Option(RestockDensity.EXCESSIVE, 0)
            };
        }
        @Override
        protected Option[] createObstacleDensityOptions() {
            return new Option[]{
                    new Option(ObstacleDensity.FEW, 0)
            };
        }
    },
    /**
     * League 2 doubles league 1's money figures and keeps the team size at 3. Each list holds
     * distinct entries whose challenge numbers run from -1 upward.
     */
    TWO(600, 800, 50, 3, 3) {
        @Override
        protected Option[] createSnowQualityOptions() {
            return new Option[]{
                    new Option(SnowQuality.FLAWLESS, -1),
                    new Option(SnowQuality.PRISTINE, 0),
                    new Option(SnowQuality.GOOD, 1)
            };
        }
        @Override
        protected Option[] createRestockDensityOptions() {
            return new Option[]{
                    new Option(RestockDensity.EXCESSIVE, -1),
                    new Option(RestockDensity.ABUNDANT, 0),
                    new Option(RestockDensity.PLENTY, 1)
            };
        }
        @Override
        protected Option[] createObstacleDensityOptions() {
            return new Option[]{
                    new Option(ObstacleDensity.FEW, -1),
                    new Option(ObstacleDensity.SOME, 0)
            };
        }
    },
    /**
     * League 3 is the first where the low and high team sizes differ, at 3 and 4.
     */
    THREE(1500, 1600, 100, 3, 4) {
        @Override
        protected Option[] createSnowQualityOptions() {
            // Six entries run from FLAWLESS at -2 to USABLE at +2, with GOOD listed twice at 0 as
            // the centre.
            return new Option[]{
                    new Option(SnowQuality.FLAWLESS, -2),
                    new Option(SnowQuality.PRISTINE, -1),
                    new Option(SnowQuality.GOOD, 0),
                    new Option(SnowQuality.GOOD, 0),
                    new Option(SnowQuality.DECENT, 1),
                    new Option(SnowQuality.USABLE, 2)
            };
        }
        @Override
        protected Option[] createRestockDensityOptions() {
            return new Option[]{
                    new Option(RestockDensity.EXCESSIVE, -1),
                    new Option(RestockDensity.ABUNDANT, 0),
                    new Option(RestockDensity.ABUNDANT, 0),
                    new Option(RestockDensity.PLENTY, 1),
                    new Option(RestockDensity.SUFFICIENT, 2)
            };
        }
        @Override
        protected Option[] createObstacleDensityOptions() {
            return new Option[]{
                    new Option(ObstacleDensity.FEW, -1),
                    new Option(ObstacleDensity.SOME, 0),
                    new Option(ObstacleDensity.SOME, 0),
                    new Option(ObstacleDensity.MEDIUM, 1),
                    new Option(ObstacleDensity.MEDIUM, 1)
            };
        }
    },
    /**
     * League 4 is the only league whose dues, 3000, are higher than its base winnings, 2700.
     */
    FOUR(3000, 2700, 150, 3, 4) {
        @Override
        protected Option[] createSnowQualityOptions() {
            // Seven entries run from PRISTINE at -2 to TREACHEROUS at +3, with DECENT listed twice
            // at 0.
            return new Option[]{
                    new Option(SnowQuality.PRISTINE, -2),
                    new Option(SnowQuality.GOOD, -1),
                    new Option(SnowQuality.DECENT, 0),
                    new Option(SnowQuality.DECENT, 0),
                    new Option(SnowQuality.USABLE, 1),
                    new Option(SnowQuality.POOR, 2),
                    new Option(SnowQuality.TREACHEROUS, 3)
            };
        }
        @Override
        protected Option[] createRestockDensityOptions() {
            // Eight entries, the longest list here; ABUNDANT, PLENTY and SUFFICIENT each take two
            // slots.
            return new Option[]{
                    new Option(RestockDensity.EXCESSIVE, -2),
                    new Option(RestockDensity.ABUNDANT, -1),
                    new Option(RestockDensity.ABUNDANT, -1),
                    new Option(RestockDensity.PLENTY, 0),
                    new Option(RestockDensity.PLENTY, 0),
                    new Option(RestockDensity.SUFFICIENT, 1),
                    new Option(RestockDensity.SUFFICIENT, 1),
                    new Option(RestockDensity.OCCASIONAL, 2)
            };
        }
        @Override
        protected Option[] createObstacleDensityOptions() {
            return new Option[]{
                    new Option(ObstacleDensity.FEW, -2),
                    new Option(ObstacleDensity.SOME, -1),
                    new Option(ObstacleDensity.MEDIUM, 0),
                    new Option(ObstacleDensity.MANY, 1)
            };
        }
    },
    /**
     * League 5: dues 5000, winnings 4000, challenge cost 200, team size 3 to 4.
     */
    FIVE(5000, 4000, 200, 3, 4) {
        @Override
        protected Option[] createSnowQualityOptions() {
            // Compared with league 4, the snow list starts one grade lower at GOOD and adds
            // DISASTROUS at +3.
            return new Option[]{
                    new Option(SnowQuality.GOOD, -2),
                    new Option(SnowQuality.DECENT, -1),
                    new Option(SnowQuality.USABLE, 0),
                    new Option(SnowQuality.USABLE, 0),
                    new Option(SnowQuality.POOR, 1),
                    new Option(SnowQuality.TREACHEROUS, 2),
                    new Option(SnowQuality.DISASTROUS, 3)
            };
        }
        @Override
        protected Option[] createRestockDensityOptions() {
            return new Option[]{
                    new Option(RestockDensity.ABUNDANT, -2),
                    new Option(RestockDensity.PLENTY, -1),
                    new Option(RestockDensity.PLENTY, -1),
                    new Option(RestockDensity.SUFFICIENT, 0),
                    new Option(RestockDensity.SUFFICIENT, 0),
                    new Option(RestockDensity.OCCASIONAL, 1),
                    new Option(RestockDensity.SCARCE, 2)
            };
        }
        @Override
        protected Option[] createObstacleDensityOptions() {
            return new Option[]{
                    new Option(ObstacleDensity.FEW, -2),
                    new Option(ObstacleDensity.SOME, -1),
                    new Option(ObstacleDensity.MEDIUM, 0),
                    new Option(ObstacleDensity.MEDIUM, 0),
                    new Option(ObstacleDensity.MANY, 1),
                    new Option(ObstacleDensity.MANY, 1)
            };
        }
    },
    /**
     * League 6 raises the high team size to 5; SEVEN keeps the same 3-to-5 range.
     */
    SIX(8000, 6000, 300, 3, 5) {
        @Override
        protected Option[] createSnowQualityOptions() {
            // Eight entries from GOOD at -3 to DISASTROUS at +2; USABLE and POOR each take two
            // slots.
            return new Option[]{
                    new Option(SnowQuality.GOOD, -3),
                    new Option(SnowQuality.DECENT, -2),
                    new Option(SnowQuality.USABLE, -1),
                    new Option(SnowQuality.USABLE, -1),
                    new Option(SnowQuality.POOR, 0),
                    new Option(SnowQuality.POOR, 0),
                    new Option(SnowQuality.TREACHEROUS, 1),
                    new Option(SnowQuality.DISASTROUS, 2)
            };
        }
        @Override
        protected Option[] createRestockDensityOptions() {
            return new Option[]{
                    new Option(RestockDensity.ABUNDANT, -3),
                    new Option(RestockDensity.PLENTY, -2),
                    new Option(RestockDensity.SUFFICIENT, -1),
                    new Option(RestockDensity.SUFFICIENT, -1),
                    new Option(RestockDensity.OCCASIONAL, 0),
                    new Option(RestockDensity.OCCASIONAL, 0),
                    new Option(RestockDensity.SCARCE, 1)
            };
        }
        @Override
        protected Option[] createObstacleDensityOptions() {
            return new Option[]{
                    new Option(ObstacleDensity.SOME, -2),
                    new Option(ObstacleDensity.MEDIUM, -1),
                    new Option(ObstacleDensity.MANY, 0),
                    new Option(ObstacleDensity.HIGH, 1)
            };
        }
    },
    /**
     * League 7 has the highest figures: dues 13000, winnings 8600, challenge cost 400.
     */
    SEVEN(13000, 8600, 400, 3, 5) {
        @Override
        protected Option[] createSnowQualityOptions() {
            // The challenge numbers go from -3 straight to -1 with no -2 entry, and TREACHEROUS
            // and POOR each take two slots.
            return new Option[]{
                    new Option(SnowQuality.GOOD, -4),
                    new Option(SnowQuality.DECENT, -3),
                    new Option(SnowQuality.USABLE, -1),
                    new Option(SnowQuality.POOR, 0),
                    new Option(SnowQuality.POOR, 0),
                    new Option(SnowQuality.TREACHEROUS, 1),
                    new Option(SnowQuality.TREACHEROUS, 1),
                    new Option(SnowQuality.DISASTROUS, 2)
            };
        }
        @Override
        protected Option[] createRestockDensityOptions() {
            // NONE appears only here, at +3, with no +2 entry between SCARCE at +1 and it.
            return new Option[]{
                    new Option(RestockDensity.PLENTY, -2),
                    new Option(RestockDensity.SUFFICIENT, -1),
                    new Option(RestockDensity.OCCASIONAL, 0),
                    new Option(RestockDensity.OCCASIONAL, 0),
                    new Option(RestockDensity.SCARCE, 1),
                    new Option(RestockDensity.SCARCE, 1),
                    new Option(RestockDensity.NONE, 3)
            };
        }
        @Override
        protected Option[] createObstacleDensityOptions() {
            return new Option[]{
                    new Option(ObstacleDensity.SOME, -2),
                    new Option(ObstacleDensity.MEDIUM, -1),
                    new Option(ObstacleDensity.MANY, 0),
                    new Option(ObstacleDensity.MANY, 0),
                    new Option(ObstacleDensity.HIGH, 1),
                    new Option(ObstacleDensity.HIGH, 1)
            };
        }
    };

    /**
     * The constructor order is dues, base winnings, challenge cost, then low and high team size.
     */
    League(int dues, int baseWinnings, int challengeCost, int loTeamSize, int hiTeamSize) {
        this.dues = dues;
        this.baseWinnings = baseWinnings;
        this.challengeCost = challengeCost;
        this.loTeamSize = loTeamSize;
        this.hiTeamSize = hiTeamSize;
    }

    /**
     * Counts from 1 by declaration order, so ONE gives 1 and SEVEN gives 7; reordering the
     * constants changes these numbers.
     */
    public int getNumber() {
        return ordinal() + 1;
    }

    public int getDues() {
        return dues;
    }

    public int getChallengeCost() {
        return challengeCost;
    }

    public int getBaseWinnings() {
        return baseWinnings;
    }

    public int getHiTeamSize() {
        return hiTeamSize;
    }

    public int getLoTeamSize() {
        return loTeamSize;
    }

    /**
     * Returns the cached array itself, so writing into it changes the list for every later caller.
     */
    public Option[] getSnowQualityOptions() {
        if (snowQualityOptions == null) {
            snowQualityOptions = createSnowQualityOptions();
        }
        return snowQualityOptions;
    }

    public Option[] getRestockDensityOptions() {
        if (restockDensityOptions == null) {
            restockDensityOptions = createRestockDensityOptions();
        }
        return restockDensityOptions;
    }

    public Option[] getObstacleDensityOptions() {
        if (obstacleDensityOptions == null) {
            obstacleDensityOptions = createObstacleDensityOptions();
        }
        return obstacleDensityOptions;
    }

    /**
     * Each constant must implement all three create methods; the getters call them at most once
     * while the cache stays non-null.
     */
    protected abstract Option[] createSnowQualityOptions();
    protected abstract Option[] createRestockDensityOptions();
    protected abstract Option[] createObstacleDensityOptions();

    /**
     * Passes the last valid index to Rand.intRange and uses its result as an index. For league 1's
     * snow list of three entries it passes 2, and index 0 or 1 gives FLAWLESS.
     */
    public static Option getOption(Option[] options) {
        return options[Rand.intRange(options.length - 1)];
    }

    private int dues;
    private int baseWinnings;
    private int challengeCost;
    private int hiTeamSize;
    private int loTeamSize;
    /**
     * Null until the matching getter first fills it.
     */
    private Option[] snowQualityOptions;
    private Option[] restockDensityOptions;
    private Option[] obstacleDensityOptions;

    /**
     * The value is typed only as Enum, so callers cast it back to SnowQuality, RestockDensity or
     * ObstacleDensity according to which list it came from.
     */
    public static class Option {

        public Option(Enum option, int challenge) {
            this.option = option;
            this.challenge = challenge;
        }

        public Enum getOption() {
            return option;
        }

        public int getChallenge() {
            return challenge;
        }

        private Enum option;
        private int challenge;

    }

}
