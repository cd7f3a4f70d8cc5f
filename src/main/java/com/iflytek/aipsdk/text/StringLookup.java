/*
 * Chooses a language table from the static currentLocale and returns error texts by index, giving
 * fallback text instead of throwing when an index is out of range.
 */
package com.iflytek.aipsdk.text;

import java.util.Locale;

public final class StringLookup {
    public static Locale currentLocale = Locale.CHINA;

    public static String getErrorMessage(int key) {
        String[] errorMessages = ChineseStrings.errorMessages;
        // equals needs an exact match, so Locale.UK or a plain English locale still gets the
        // Chinese tables.
        if (currentLocale.equals(Locale.US)) {
            errorMessages = EnglishStrings.errorMessages;
        } else if (currentLocale.equals(Locale.TRADITIONAL_CHINESE)) {
            errorMessages = ResourceStrings.errorMessages;
        }
        // Key 0, negative keys and keys past the end, such as 68 with the Chinese or English
        // table, return getErrorTitle(1).
        if (key > 0 && key < errorMessages.length) {
            return errorMessages[key];
        }
        return getErrorTitle(1);
    }

    public static String getErrorTitle(int key) {
        String[] errorTitles = ChineseStrings.errorTitles;
        if (currentLocale.equals(Locale.US)) {
            errorTitles = EnglishStrings.errorTitles;
        } else if (currentLocale.equals(Locale.TRADITIONAL_CHINESE)) {
            errorTitles = ResourceStrings.errorCodes;
        }
        if (key >= 0 && key < errorTitles.length) {
            return errorTitles[key];
        }
        // An out-of-range title index gives an empty string rather than an exception.
        return "";
    }
}
