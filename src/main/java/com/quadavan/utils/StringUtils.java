package com.quadavan.utils;

public class StringUtils {
    /**
     * Returns "" for null, and otherwise the same string.
     */
    public static String nullToEmpty(String text1) {
        String output = text1== null ? "":text1;
        return output;
    }

    /**
     * True for a string with at least one character.
     */
    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}
