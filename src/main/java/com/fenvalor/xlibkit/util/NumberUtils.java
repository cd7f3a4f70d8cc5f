package com.fenvalor.xlibkit.util;

/**
 * Number checks of the in-house kit.
 */
public class NumberUtils {

    /** Whether the text is a number: an optional sign, digits, an optional decimal part ("+12.34", "-5", "0.5"). */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("[-+]?\\d+(\\.\\d+)?");
    }
}
