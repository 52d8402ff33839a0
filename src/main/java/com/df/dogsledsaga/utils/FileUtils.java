/*
 * JSON persistence and reading of bundled files, all sharing one lazily created libGDX Json
 * instance. Saves go to external storage under dogsledsaga-data, while loads read from there or,
 * when ofBundle is true, from the internal data/gameData folder.
 */
package com.df.dogsledsaga.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

public class FileUtils {
    private static Json json;

    private static Json getJsonInstance() {
        if (json == null) {
            json = new Json();
            // Writes standard JSON with quoted names instead of the library's default minimal
            // output.
            json.setOutputType(JsonWriter.OutputType.json);
        }
        return json;
    }

    public static String getJsonString(Object o) {
        return getJsonInstance().prettyPrint(o);
    }

    public static <T> T deserializeJsonString(Class<T> type, String jsonString) {
        return getJsonInstance().fromJson(type, jsonString);
    }

    public static String saveJson(Object o, String filename) {
        String jsonString = getJsonString(o);
        // ".json" is appended to the name, and false overwrites any existing file instead of
        // appending.
        Gdx.files.external("dogsledsaga-data/" + filename + ".json").writeString(jsonString, false);
        return jsonString;
    }

    public static <T> T loadJson(Class<T> type, String filename) {
        return loadJson(type, filename, false);
    }
    public static <T> T loadJson(Class<T> type, String filename, boolean ofBundle) {
        String jsonString;
        if (ofBundle) {
            jsonString = Gdx.files.internal("data/gameData/" + filename + ".json").readString();
        } else {
            jsonString = Gdx.files.external("dogsledsaga-data/" + filename + ".json").readString();
        }
        return getJsonInstance().fromJson(type, jsonString);
    }

    /**
     * Unlike loadJson, no ".json" is appended, so callers must pass the full file name.
     */
    public static boolean fileExists(String filename) {
        return fileExists(filename, false);
    }

    public static boolean fileExists(String filename, boolean ofBundle) {
        if (ofBundle) {
            return Gdx.files.internal("data/gameData/" + filename).exists();
        } else {
            return Gdx.files.external("dogsledsaga-data/" + filename).exists();
        }
    }

    /**
     * Always reads from the internal bundle, never from external storage.
     */
    public static String readString(String filename) {
        return Gdx.files.internal("data/gameData/" + filename).readString();
    }
}
