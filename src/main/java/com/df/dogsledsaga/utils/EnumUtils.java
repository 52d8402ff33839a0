package com.df.dogsledsaga.utils;

public class EnumUtils {
    /**
     * Whether a constant of e has exactly this name, so valueOf(name) won't throw.
     */
    public static <T extends Enum<T>> boolean contains(Class<T> e, String name) {
        // The match is case-sensitive. A null name gives false.
        for (T constant : e.getEnumConstants()) {
            if (constant.name().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
