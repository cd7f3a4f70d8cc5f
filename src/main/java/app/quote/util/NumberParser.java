/*
 * Parses numeric strings to float, int or double without throwing: null or empty input and any
 * parse failure return a fallback, which the one-argument forms set to zero.
 */
package app.quote.util;

import android.text.TextUtils;

public class NumberParser {
    public static float parseFloat(String numeric) {
        return parseFloatOrDefault(numeric, 0.0f);
    }
    /**
     * Float.parseFloat accepts surrounding whitespace and a trailing f or d, so " 2.5f" gives 2.5.
     */
    public static float parseFloatOrDefault(String numeric, float fallback) {
        if (TextUtils.isEmpty(numeric)) {
            return fallback;
        }

        try {
            return Float.parseFloat(numeric);
        } catch (Exception ignored) {
            return fallback;
        }
    }


    public static int parseInt(String numeric) {
        return parseIntOrDefault(numeric, 0);
    }

    /**
     * Integer.parseInt rejects decimals, so "12.0" returns the fallback instead of 12.
     */
    public static int parseIntOrDefault(String numeric, int fallback) {
        if (TextUtils.isEmpty(numeric)) {
            return fallback;
        }
        try {
            return Integer.parseInt(numeric);
        } catch (Exception ignored) {
            return fallback;
        }
    }


    public static double parseDouble(String numeric) {
        return parseDoubleOrDefault(numeric, 0);
    }

    public static double parseDoubleOrDefault(String numeric, double fallback) {
        if (TextUtils.isEmpty(numeric)) {
            return fallback;
        }
        try {
            return Double.parseDouble(numeric);
        } catch (Exception ignored) {
            return fallback;
        }
    }
}
