/*
 * Defines the kinds of favourite thing a dog can have. Each kind builds its component from an
 * optional subdata string and names itself from that string. Only WEATHER offers subdata options,
 * and getRandomSubdata draws from them. The other kinds ignore subdata and return null options.
 * Each constant also acts as a journal entry keyed by its name, and its text lists the presentable
 * name for every option.
 */
package com.df.dogsledsaga.enums.dogfields.traits;

import com.artemis.Component;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.dogs.favorites.ConsecutiveCatchFav;
import com.df.dogsledsaga.c.dogs.favorites.FameFav;
import com.df.dogsledsaga.c.dogs.favorites.PlaceUpFav;
import com.df.dogsledsaga.c.dogs.favorites.VictoryFav;
import com.df.dogsledsaga.c.dogs.favorites.WeatherFav;
import com.df.dogsledsaga.display.Text;
import com.df.dogsledsaga.journal.JournalEntry;
import com.df.dogsledsaga.utils.Rand;

public enum FavoriteThingType implements JournalEntry {
    FAME {
        @Override
        public Component getFavType(String subdata) {
            return new FameFav();
        }

        @Override
        public String getPresentableName(String subdata) {
            return "Fame";
        }
    },
    WEATHER {
        @Override
        public Component getFavType(String subdata) {
            // The chosen condition string, such as "Fog", is passed into the WeatherFav component.
            return new WeatherFav(subdata);
        }

        @Override
        public Array<String> getSubdataOptions() {
            // The four conditions also feed getRandomSubdata and the journal text.
            return new Array<String>(new String[] {"Snow", "Fog", "Clear", "Night"});
        }

        @Override
        public String getPresentableName(String subdata) {
            // "Fog" becomes "Fog conditions", while getShortName below keeps the bare "Fog".
            return subdata+" conditions";
        }

        @Override
        public String getShortName(String subdata) {
            return subdata;
        }

        @Override
        public String getDisplayName() {
            return "Weather";
        }
    },
    PLACE_UP {
        @Override
        public Component getFavType(String subdata) {
            return new PlaceUpFav();
        }

        @Override
        public String getPresentableName(String subdata) {
            return "Placing up";
        }

        // PLACE_UP and VICTORY are the only kinds that return a group name; the others return null
        // from the default.
        @Override
        public String getGroupName() {
            return "PlaceUpFavDogs";
        }
    },
    VICTORY {
        @Override
        public Component getFavType(String subdata) {
            return new VictoryFav();
        }

        @Override
        public String getPresentableName(String subdata) {
            return "Victory";
        }

        @Override
        public String getGroupName() {
            return "VictoryFavDogs";
        }
    },
    CONSECUTIVE_CATCH {
        @Override
        public Component getFavType(String subdata) {
            return new ConsecutiveCatchFav();
        }

        @Override
        public String getPresentableName(String subdata) {
            return "Consecutive catches";
        }

        @Override
        public String getShortName(String subdata) {
            return "Catches";
        }
    },
    ;

    public abstract Component getFavType(String subdata);
    public abstract String getPresentableName(String subdata);

    /**
     * Callers must handle null, which is returned for kinds with no group.
     */
    public String getGroupName() {
        return null;
    }
    /**
     * Falls back to the full presentable name unless a constant shortens it, as CONSECUTIVE_CATCH
     * does with "Catches".
     */
    public String getShortName(String subdata) {
        return getPresentableName(subdata);
    }

    /**
     * Null signals that the kind takes no subdata.
     */
    public Array<String> getSubdataOptions() {
        return null;
    }
    public String getRandomSubdata(){
        Array<String> options = getSubdataOptions();
        if (options == null) {
            return null;
        } else {
            // The last valid index, options.size - 1, is passed as the bound for the random pick.
            return options.get(Rand.intRange(options.size - 1));
        }
    }

    @Override
    public Category getJournalEntryCategory() {
        return Category.FAV_TYPE;
    }

    @Override
    public String getEntryKey() {
        return name();
    }

    @Override
    public Text.TextSegment[] getEntryText() {
        return new Text.TextSegment[] { new Text.TextSegment(getDescription(Sex.Either)) };
    }

    /**
     * For WEATHER this joins the four names and then cuts the trailing ", ", giving "Snow
     * conditions, Fog conditions, Clear conditions, Night conditions". Kinds without options give
     * their single name, built from empty subdata.
     */
    private String getDescription(Sex sex) {
        Array<String> subDatas = getSubdataOptions();
        String str = "";
        if (subDatas != null) {
            for (String subData : subDatas) {
                str += getPresentableName(subData)+", ";
            }
            str = str.substring(0, str.length() - 2);
        }
        else {
            str = getPresentableName("");
        }
        return str;
    }

    @Override
    public Text.TextSegment[] getPromptResponse() {
        return getEntryText();
    }

    @Override
    public String getDisplayName() {
        // Kinds without options return their name built from empty subdata. Otherwise the first
        // option is used, unless the constant overrides this, as WEATHER does with "Weather".
        if (getSubdataOptions() == null) {
            return getPresentableName("");
        }
        else {
            return getPresentableName(getSubdataOptions().get(0));
        }
    }
}
