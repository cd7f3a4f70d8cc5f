/*
 * Does decimal arithmetic, comparison and display formatting on numbers passed as strings, with
 * BigDecimal doing the exact math. Most methods turn a parse or arithmetic failure into a fallback
 * value instead of throwing. The add, subtract, multiply and divide helpers share one pattern: an
 * empty operand or a failure yields "", and otherwise the result is rounded half-up to the
 * requested scale and returned through toPlainString. The $default statics fill in a default
 * argument from a bit mask, then call the matching instance method on the instance passed in.
 * formatWan relies on removeTrailingZeros to trim trailing fractional zeros.
 */
package app.util3;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import app.stock.util.QuoteFormat;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class BigDecimalUtils {
    /**
     * Shared instance; the class has no other fields, so calls never affect each other.
     */
    public static final BigDecimalUtils INSTANCE = new BigDecimalUtils();

    @NotNull
    public final String add2(@NotNull String str1, @NotNull String str2, int scale) {
        Intrinsics.checkParameterIsNotNull(str1, "str1");
        Intrinsics.checkParameterIsNotNull(str2, "str2");
        String result = "";
        // An empty operand skips parsing and returns ""; a non-numeric one throws inside the try
        // and also leaves "".
        if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2)) {
            try {
                // Example: "1.005" + "0" at scale 2 rounds half-up to "1.01"; toPlainString keeps
                // results out of exponent form such as "1E+3".
                result = new BigDecimal(str1).add(new BigDecimal(str2)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
                Intrinsics.checkExpressionValueIsNotNull(result, "BigDecimal(str1).add(Big…         .toPlainString()");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    // Bit 4 of the mask selects the default scale.
    public static String add2$default(BigDecimalUtils bigDecimalUtils, String str1, String str2, int scale, int mask, Object marker) {
        if ((mask & 4) != 0) {
            scale = 2;
        }
        return bigDecimalUtils.add2(str1, str2, scale);
    }

    public final boolean greaterThan(@NotNull String str1, @NotNull String str2) {
        Intrinsics.checkParameterIsNotNull(str1, "str1");
        Intrinsics.checkParameterIsNotNull(str2, "str2");
        boolean result = false;
        try {
            // compareTo ignores scale, so "2.0" is not greater than "2"; an unparsable operand,
            // including "", lands in the catch and the answer is false.
            if (new BigDecimal(str1).compareTo(new BigDecimal(str2)) > 0) {
                result = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public final boolean greaterOrEqual(@NotNull String str1, @NotNull String str2) {
        Intrinsics.checkParameterIsNotNull(str1, "str1");
        Intrinsics.checkParameterIsNotNull(str2, "str2");
        boolean result = false;
        try {
            // Like greaterThan but accepts equality; since false also covers parse failure, false
            // does not prove str1 is smaller.
            if (new BigDecimal(str1).compareTo(new BigDecimal(str2)) >= 0) {
                result = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    @NotNull
    public final String divide2(@NotNull String str1, @NotNull String str2, int scale) {
        Intrinsics.checkParameterIsNotNull(str1, "str1");
        Intrinsics.checkParameterIsNotNull(str2, "str2");
        String result = "";
        if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2)) {
            try {
                // Division by zero throws ArithmeticException, which the catch turns into "".
                // Example: "2" / "3" at scale 2 is 0.666…, rounded half-up to "0.67".
                result = new BigDecimal(str1).divide(new BigDecimal(str2), scale, BigDecimal.ROUND_HALF_UP).toPlainString();
                Intrinsics.checkExpressionValueIsNotNull(result, "BigDecimal(str1).divide(…         .toPlainString()");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    // Bit 4 of the mask selects the default scale.
    public static String divide2$default(BigDecimalUtils bigDecimalUtils, String str1, String str2, int scale, int mask, Object marker) {
        if ((mask & 4) != 0) {
            scale = 2;
        }
        return bigDecimalUtils.divide2(str1, str2, scale);
    }

    @NotNull
    public final String divideSafe(@NotNull String str1, @NotNull String str2, int scale) {
        Intrinsics.checkParameterIsNotNull(str1, "str1");
        Intrinsics.checkParameterIsNotNull(str2, "str2");
        String result = "";
        if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2)) {
            try {
                // Division with no scale: a terminating quotient keeps every digit and ignores
                // scale, so "1" / "8" gives "0.125". Division by zero also throws
                // ArithmeticException, so the divide2 fallback runs, fails the same way inside its
                // own catch, and returns "".
                result = new BigDecimal(str1).divide(new BigDecimal(str2)).toPlainString();
                Intrinsics.checkExpressionValueIsNotNull(result, "BigDecimal(str1).divide(…         .toPlainString()");
            } catch (ArithmeticException unused) {
                // Non-terminating quotient: fall back to a rounded division
                result = divide2(str1, str2, scale);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    // Bit 4 of the mask selects the default scale.
    public static String divideSafe$default(BigDecimalUtils bigDecimalUtils, String str1, String str2, int scale, int mask, Object marker) {
        if ((mask & 4) != 0) {
            // With this default, 1 / 3 falls back to divide2 and becomes "0.3333333333".
            scale = 10;
        }
        return bigDecimalUtils.divideSafe(str1, str2, scale);
    }

    public final boolean equalsNumber(@NotNull String str1, @NotNull String str2) {
        boolean result;
        Intrinsics.checkParameterIsNotNull(str1, "str1");
        Intrinsics.checkParameterIsNotNull(str2, "str2");
        try {
            // compareTo, unlike BigDecimal.equals, ignores scale, so "1.0" and "1.00" count as
            // equal. Empty or non-numeric input makes the constructor throw, and the method
            // returns false.
            result = new BigDecimal(str1).compareTo(new BigDecimal(str2)) == 0;
        } catch (Throwable e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @NotNull
    public final String formatMoney(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "str");
        try {
            // Rounds half-up to cents first; "#,##0.00" then adds grouping and always two
            // decimals, so "1234567.891" becomes "1,234,567.89" and "5" becomes "5.00". Separators
            // follow the default locale's symbols.
            BigDecimal rounded = new BigDecimal(str).setScale(2, BigDecimal.ROUND_HALF_UP);
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
            decimalFormat.setParseBigDecimal(true);
            String formatted = decimalFormat.format(rounded);
            Intrinsics.checkExpressionValueIsNotNull(formatted, "df.format(b)");
            return formatted;
        } catch (Throwable e) {
            e.printStackTrace();
            // Unparsable input comes back unchanged, so callers may receive the raw text.
            return str;
        }
    }

    @NotNull
    public final String formatCompact(@NotNull String str) {
        int unitChar;
        long fraction;
        Intrinsics.checkParameterIsNotNull(str, "str");
        // The cast truncates toward zero and drops any fraction; Double.parseDouble throws
        // NumberFormatException on non-numeric input, and nothing here catches it.
        long whole = (long) Double.parseDouble(str);
        if (whole >= 10000) {
            // Hundreds and thousands digits become the two decimals of the ten-thousands value
            fraction = whole / 100 % 100 + QuoteFormat.roundingDigit(whole / 10);
            whole /= 10000;
            unitChar = 19975; // '万'
        } else {
            // 32 is the code of a space and marks "no unit"; it is checked again before the suffix
            // is appended.
            unitChar = 32;
            fraction = 0;
        }
        StringBuffer stringBuffer = new StringBuffer(32);
        // Carry: if the added digit pushed the two decimals to 100, they roll into the integer
        // part, so whole 12 with fraction 100 prints as 13 with no decimals.
        if (fraction >= 100) {
            whole++;
            fraction = 0;
        }
        stringBuffer.append(whole);
        // Decimals appear only when the integer part is below 100 and the fraction is non-zero, so
        // values of 100万 and up drop them. A fraction under 10 is zero-padded, so 5 prints as
        // ".05".
        if (whole < 100 && fraction > 0) {
            stringBuffer.append('.');
            stringBuffer.append(fraction < 10 ? "0" : "");
            stringBuffer.append(fraction);
        }
        if (unitChar != 32) {
            stringBuffer.append((char) unitChar);
        }
        String result = stringBuffer.toString();
        Intrinsics.checkExpressionValueIsNotNull(result, "sb.toString()");
        return result;
    }

    @NotNull
    public final String formatWan(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "str");
        double value = Double.parseDouble(str);
        String pattern = "%.2f";
        // Below 10000 the value keeps two decimals minus trailing zeros: 12.50 becomes "12.5" and
        // 3.00 becomes "3". Negative values always take this branch.
        if (value < 10000) {
            String formatted = String.format(pattern, Double.valueOf(value));
            Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(format, *args)");
            return removeTrailingZeros(formatted);
        }
        // At 10000 and above the value is shown in units of 10000 with up to four decimals, e.g.
        // 123456 gives "12.3456万" and 150000 gives "15.0000", trimmed to "15万".
        String wan = new DecimalFormat("#.0000").format(value / ((double) 10000));
        Intrinsics.checkExpressionValueIsNotNull(wan, "DecimalFormat(\"#.0000\").format(value / 10000.0)");
        return removeTrailingZeros(wan) + "万";
    }

    @NotNull
    public final String multiply2(@NotNull String str1, @NotNull String str2, int scale) {
        Intrinsics.checkParameterIsNotNull(str1, "str1");
        Intrinsics.checkParameterIsNotNull(str2, "str2");
        String result = "";
        if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2)) {
            try {
                // Same empty and failure rules as add2; "1.25" × "1.5" = 1.875, rounded half-up at
                // scale 2 to "1.88".
                result = new BigDecimal(str1).multiply(new BigDecimal(str2)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
                Intrinsics.checkExpressionValueIsNotNull(result, "BigDecimal(str1).multipl…         .toPlainString()");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    // Bit 4 of the mask selects the default scale.
    public static String multiply2$default(BigDecimalUtils bigDecimalUtils, String str1, String str2, int scale, int mask, Object marker) {
        if ((mask & 4) != 0) {
            scale = 2;
        }
        return bigDecimalUtils.multiply2(str1, str2, scale);
    }

    @NotNull
    public final String setScale2(@NotNull String str, int scale, int roundingMode) {
        Intrinsics.checkParameterIsNotNull(str, "str");
        // Empty input returns "" before parsing. roundingMode is a legacy BigDecimal.ROUND_* int;
        // an invalid mode, or ROUND_UNNECESSARY when rounding is needed, makes setScale throw, and
        // the catch returns "". Example: "2.345" at scale 2 with ROUND_HALF_UP gives "2.35".
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String result = "";
        try {
            result = new BigDecimal(str).setScale(scale, roundingMode).toPlainString();
            Intrinsics.checkExpressionValueIsNotNull(result, "BigDecimal(str).setScale…         .toPlainString()");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    // Bits 2 and 4 of the mask select the default scale and rounding mode.
    public static String setScale2$default(BigDecimalUtils bigDecimalUtils, String str, int scale, int roundingMode, int mask, Object marker) {
        if ((mask & 2) != 0) {
            scale = 2;
        }
        if ((mask & 4) != 0) {
            roundingMode = BigDecimal.ROUND_HALF_UP;
        }
        return bigDecimalUtils.setScale2(str, scale, roundingMode);
    }

    @NotNull
    public final String removeTrailingZeros(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "str");
        // A string with no dot, or whose dot is the first character, is returned untouched; this
        // check keeps the zeros of an integer such as "100".
        if (StringsKt.indexOf(str, ".", 0, false) <= 0) {
            return str;
        }
        // The inner regex removes the whole run of trailing zeros and the outer one removes a dot
        // left at the end: "1.500" becomes "1.5", and "2.000" becomes "2." and then "2".
        return new Regex("[.]$").replace(new Regex("0+?$").replace(str, ""), "");
    }

    @NotNull
    public final String subtract2(@NotNull String str1, @NotNull String str2, int scale) {
        Intrinsics.checkParameterIsNotNull(str1, "str1");
        Intrinsics.checkParameterIsNotNull(str2, "str2");
        String result = "";
        if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2)) {
            try {
                // "0.3" − "0.1" is exactly 0.2, shown at scale 2 as "0.20"; toPlainString keeps
                // the padded zero.
                result = new BigDecimal(str1).subtract(new BigDecimal(str2)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
                Intrinsics.checkExpressionValueIsNotNull(result, "BigDecimal(str1).subtrac…         .toPlainString()");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    // Bit 4 of the mask selects the default scale.
    public static String subtract2$default(BigDecimalUtils bigDecimalUtils, String str1, String str2, int scale, int mask, Object marker) {
        if ((mask & 4) != 0) {
            scale = 2;
        }
        return bigDecimalUtils.subtract2(str1, str2, scale);
    }

    @NotNull
    public final String stripZeros(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "str");
        try {
            // Same trimming as removeTrailingZeros, but inside a catch that returns the input
            // unchanged if anything throws.
            if (StringsKt.indexOf(str, ".", 0, false) <= 0) {
                return str;
            }
            String withoutZeros = new Regex("0+?$").replace(str, "");
            return new Regex("[.]$").replace(withoutZeros, "");
        } catch (Throwable e) {
            e.printStackTrace();
            return str;
        }
    }
}
