package app.util2;

import java.math.BigDecimal;

/** Number checks and formatting of the second program. */
public class NumberUtils {
    public static boolean isNumeric(String s) {
        try {
            new BigDecimal(s);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Mainland mobile number: 11 digits starting with 1. */
    public static boolean isValidPhone(CharSequence phone) {
        return phone != null && phone.toString().matches("1\\d{10}");
    }

    /** Two decimals, or the text as it is when it is no number. */
    public static String formatNumber(String s) {
        if (!isNumeric(s)) {
            return s;
        }
        return new BigDecimal(s).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** The unit a value is written in ("12.5亿" -> "亿"): what is left without its digits, sign and point. */
    public static String getUnitText(String value) {
        return value == null ? "" : value.replaceAll("[0-9.\\-+]", "");
    }
}
