/*
 * Upper-cases a string's first character and lower-cases the rest; an empty string throws.
 */
package com.df.dogsledsaga.utils;

public class StringUtils {
    /**
     * "OBEDIENT" gives "Obedient".
     */
    public static String firstCap(String s) {
        return s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
    }
}
