/*
 * Names scenery sets and loads each set's entries from a JSON file under scenes/.
 */
package com.df.dogsledsaga.enums.racetrackfields;

import com.badlogic.gdx.utils.Array;
import com.df.dogsledsaga.c.scenery.SceneEntry;
import com.df.dogsledsaga.utils.FileUtils;

public enum Scene {
    TREE_FARM("treefarm"), MEDIUM_CROWD("medium-gathering"), HEADQUARTERS("headquarters"), KENNEL("kennel"),  NONE((String)null);
    private final String filename;

    Scene(String filename) {
        this.filename = filename;
    }

    public Array<SceneEntry> getEntries() {
        // NONE has a null filename, so it returns an empty array before any path is built.
        if (this == NONE) { return new Array<>(); }
        // The file is read again on every call. The cast is unchecked, so the element types depend
        // on the JSON content.
        return (Array<SceneEntry>)FileUtils.loadJson(Array.class, "scenes/"+filename, true);
    }
}
