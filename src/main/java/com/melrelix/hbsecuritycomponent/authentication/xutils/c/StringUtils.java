/*
 * Blank-aware string tests and turning an exception into message text for failure results.
 */
package com.melrelix.hbsecuritycomponent.authentication.xutils.c;

/**
 * String checks of the component.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        // Trimming makes whitespace-only text such as " \t" count as empty.
        return text == null || text.trim().length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static String getErrorMessage(Exception e) {
        if (e == null) {
            return "";
        }
        // An exception without a message yields its simple class name, e.g.
        // "NullPointerException", so the text is never empty for a non-null exception.
        return e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
    }
}
