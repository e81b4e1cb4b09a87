package com.quadavan.utils;

import java.util.regex.Pattern;

public class ColorUtils {

    private static final Pattern HEX_COLOR = Pattern.compile("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$");

    /**
     * True for "#RRGGBB" or "#AARRGGBB", the forms Color.parseColor reads as hex.
     */
    public static boolean isValidHexColor(String color) {
        return color != null && HEX_COLOR.matcher(color).matches();
    }
}
