/*
 * Maps each breed constant to a head-coordinate JSON file under "headCoords/". The file is loaded
 * on the first getCoordsInstance call and then kept in the constant, so later callers share that
 * one instance.
 */
package com.df.dogsledsaga.enums.states;

import com.df.dogsledsaga.c.dogs.positioners.CoordinatesPerHeadStateFrame;
import com.df.dogsledsaga.utils.FileUtils;

public enum HeadCoords {
    HUSKY {
        @Override
        public String getFileName() {
            return "huskyHeadCoords";
        }
    },
    LAB {
        @Override
        public String getFileName() {
            return "labHeadCoords";
        }
    },
    MALAMUTE {
        @Override
        public String getFileName() {
            return  "malamuteHeadCoords";
        }
    };

    public abstract String getFileName();

    /**
     * This stays null until the first getCoordsInstance call.
     */
    private CoordinatesPerHeadStateFrame coords;

    public CoordinatesPerHeadStateFrame getCoordsInstance() {
        if (coords == null) {
            coords = FileUtils.loadJson(CoordinatesPerHeadStateFrame.class, "headCoords/" + getFileName(), true);
        }
        return coords;
    }
}
