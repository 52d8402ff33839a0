/*
 * Maps a ZList constant's ordinal linearly onto a depth from -1 for the first constant to -99 for
 * the last.
 */
package com.df.dogsledsaga.utils;

import com.df.dogsledsaga.enums.ZList;

public class DepthUtils {
    /**
     * Cached because values() builds a new array on each call.
     */
    private static ZList[] zListValues = ZList.values();

    public static float calculateDepthOfZ(ZList z) {
        return -1f * Range.toRange((float)z.ordinal() / (zListValues.length-1), 1, 99);
    }
}
