/*
 * Supplies random dog names by sex, loading both name lists from a bundled tab-separated file on
 * first call. Each line holds a name, then a sex; "Either" names go into both lists, and any sex
 * other than Male draws from the female list.
 */
package com.df.dogsledsaga.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.enums.dogfields.traits.Sex;

public class DogNameLoader {
    private static Array<String> maleNames;
    private static Array<String> femaleNames;

    public static String getName(Sex sex) {
        if (maleNames == null || femaleNames == null) {
            load();
        }
        Array<String> list = sex == Sex.Male ? maleNames : femaleNames;
        // intRange(size - 1) picks an index from 0 to size-1, so the chosen list must hold at
        // least one name.
        return list.get(Rand.intRange(list.size - 1));
    }

    private static void load() {
        femaleNames = new Array<>();
        maleNames = new Array<>();
        String[] nameLines = FileUtils.readString("dogNames.tsv")
                .replaceAll("\\r?\\n|\\r", "\n").split("\n");
        for (String nameLine : nameLines) {
            String[] parts = nameLine.split("\t");
            String sex = parts[1];
            String name = parts[0];
            if (sex.equals("Male") || sex.equals("Either")) {
                maleNames.add(name);
            }
            if (sex.equals("Female") || sex.equals("Either")) {
                femaleNames.add(name);
            }
        }
        Gdx.app.log("names", "loaded");
    }
}
