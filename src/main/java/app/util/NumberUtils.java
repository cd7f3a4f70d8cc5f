/*
 * Parses, validates and formats numbers held as strings, doubles, floats and BigDecimals. On null,
 * empty or malformed text the parsers return 0, 0.0, -1 or BigDecimal.ZERO instead of throwing.
 * isDecimalString, isIntegerString and isNumericString gate several parsers and formatters. The
 * scale helpers differ mainly in their setScale rounding mode and in whether a double enters as
 * its exact binary value or through String.valueOf. DecimalFormat and the shared numberFormat
 * follow the default locale. Many of the scaling helpers catch exceptions and return an empty
 * string.
 */
package app.util;

import android.text.Editable;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public class NumberUtils {

    public static final int NO_VALUE_INT = Integer.MIN_VALUE;

    /**
     * Null, empty and unparseable text all give 0, so a real "0" looks the same as bad input; the
     * long, Double and float versions below behave the same way.
     */
    public static int parseIntOrZero(String s) {
        if (s == null || s.length() == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long parseLongOrZero(String s) {
        if (s == null || s.length() == 0) {
            return 0;
        }
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static Double parseDoubleObject(String s) {
        if (s == null || s.length() == 0) {
            return 0.0D;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0.0D;
        }
    }

    public static float parseFloatSafe(String s) {
        if (s == null || s.length() == 0) {
            return 0.0F;
        }
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0.0F;
        }
    }

    /**
     * A single shared instance whose settings formatNumber changes on every call, so those
     * settings carry over into the next call.
     */
    public static NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());

    public static String formatNumber(double value, int scale, boolean isUseGroup) {
        try {
            // Passing NO_VALUE_INT keeps the fraction limits from the previous call. Otherwise
            // both limits become scale: 1234.567 at scale 2 with grouping gives "1,234.56" under
            // an English locale, cut down rather than rounded.
            if (scale != NO_VALUE_INT)
                numberFormat.setMinimumFractionDigits(scale);
            if (scale != NO_VALUE_INT)
                numberFormat.setMaximumFractionDigits(scale);
            numberFormat.setRoundingMode(RoundingMode.DOWN);
            numberFormat.setGroupingUsed(isUseGroup);
            return numberFormat.format(value);
        } catch (Exception e) {
            return "";
        }
    }

    public static String scaleToPlainString(String num, int scale) {
        String number = "";
        try {
            BigDecimal bigDecimal = new BigDecimal(num);
            // ROUND_CEILING moves toward positive infinity: "1.231" at scale 2 gives "1.24", and
            // "-1.239" gives "-1.23". Null or unparseable text gives an empty string.
            number = bigDecimal.setScale(scale, BigDecimal.ROUND_CEILING).toPlainString();
        } catch (Exception e) {

        }
        return number;
    }

    public static String scaleDecimalToPlain(BigDecimal value, int scale) {
        String r = "";
        try {
            r = value.setScale(scale, BigDecimal.ROUND_CEILING).toPlainString();
        } catch (Exception e) {

        }
        return r;
    }

    public static String scaleDoubleToPlain(double value, int scale) {
        BigDecimal decimal = new BigDecimal(value);
        return formatBigDecimalRounded(decimal, scale);
    }

    public static String formatBigDecimalRounded(BigDecimal decimal, int scale) {
        String r = "";
        try {
            // Rounds half-up to two extra places, truncates to scale, then formats through
            // formatMoney, which prints exactly two grouped decimals. 1.99999 at scale 2 goes
            // 2.0000, 2.00, "2.00"; truncation alone would give "1.99".
            int divideScale = scale + 2;
            int divideRound = BigDecimal.ROUND_HALF_UP;
            int resultRound = BigDecimal.ROUND_DOWN;
            r = decimal.setScale(divideScale, divideRound).toPlainString();
            double v = new BigDecimal(r).setScale(scale, resultRound).doubleValue();
            return formatMoney(v);
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatDoubleRounded(double value, int scale) {
        String r = "";
        // Truncates toward zero straight to scale: 1.99999 at scale 2 gives "1.99", and -1.239
        // gives "-1.23".
        BigDecimal decimal = new BigDecimal(value);
        try {
            int resultRound = BigDecimal.ROUND_DOWN;
            double v = decimal.setScale(scale, resultRound).doubleValue();
            return formatMoney(v);
        } catch (Exception e) {
            return r;
        }
    }

    public static String scaleStringHalfUp(String num, int scale) {
        String number = "";
        try {
            BigDecimal bigDecimal = new BigDecimal(num);
            // ROUND_FLOOR moves toward negative infinity: "1.239" at scale 2 gives "1.23" and
            // "-1.231" gives "-1.24"; the BigDecimal overload below does the same.
            number = bigDecimal.setScale(scale, BigDecimal.ROUND_FLOOR).toPlainString();
        } catch (Exception e) {

        }
        return number;
    }

    public static String scaleBigDecimalHalfUp(BigDecimal num, int scale) {
        String number = "";
        try {
            number = num.setScale(scale, BigDecimal.ROUND_FLOOR).toPlainString();
        } catch (Exception e) {

        }
        return number;
    }

    public static String scaleDoubleViaString(double value, int scale) {
        String r = "";
        try {
            // String.valueOf gives the shortest decimal text of the double, so 2.675 rounds
            // half-up to "2.68" at scale 2. The exact binary value used in scaleDoubleFourDigits
            // gives "2.67". NaN or infinity gives an empty string.
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(value));
            r = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    public static String scaleFloatViaString(float value, int scale) {
        String r = "";
        try {
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(value));
            r = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    public static String scaleStringOneDigit(String num, int scale) {
        String number = "";
        // Null or empty input gives an empty string without parsing; otherwise digits beyond scale
        // are cut toward zero, so "-1.239" at scale 2 gives "-1.23".
        if (num != null && !num.equals("")) {
            try {
                BigDecimal bigDecimal = new BigDecimal(num);
                number = bigDecimal.setScale(scale, BigDecimal.ROUND_DOWN).toPlainString();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return number;
    }

    public static String scaleDecimalOneDigit(BigDecimal value, int scale) {
        String r = "";
        try {
            r = value.setScale(scale, BigDecimal.ROUND_DOWN).toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * Rounds half-up twice through formatBigDecimalScaled; a NaN or infinite num makes the
     * BigDecimal constructor throw NumberFormatException here.
     */
    public static String formatDoubleFixed(double num, int scale) {
        BigDecimal bigDecimal = new BigDecimal(num);
        return formatBigDecimalScaled(bigDecimal, scale);
    }

    public static String scaleStringOrDash(String v, int scale) {
        // Returns "--" for empty or null text and also when parsing fails, because r is replaced
        // only after setScale succeeds.
        String r = "--";
        try {
            if (TextUtils.isEmpty(v)) {
                return r;
            }
            r = new BigDecimal(v).setScale(scale, BigDecimal.ROUND_DOWN).toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    public static String scaleStringZeroDigits(String v, int scale) {
        // Only plain decimals pass, so the constructor cannot fail. ROUND_UP moves away from zero:
        // "1.201" at scale 2 gives "1.21" and "-1.201" gives "-1.21".
        if (!isDecimalString(v)) {
            return "";
        }
        BigDecimal r = new BigDecimal(v);
        String result = "";
        try {
            result = r.setScale(scale, BigDecimal.ROUND_UP).toPlainString();
        } catch (Exception e) {
        }
        return result;
    }

    public static String scaleDoubleFourDigits(double num, int scale) {
        String result = "";
        try {
            // Uses the exact binary value, so 2.675 at scale 2 gives "2.67"; NaN is caught and
            // gives an empty string.
            BigDecimal r = new BigDecimal(num);
            result = r.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
        }
        return result;
    }

    public static String scaleStringFourDigits(String v, int scale) {
        if (!isDecimalString(v)) {
            return "";
        }
        BigDecimal r = new BigDecimal(v);
        String result = "";
        try {
            result = r.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
        }
        return result;
    }

    public static String formatNumericString(String s, int scale) {
        // Text that isNumericString rejects, such as "abc", is returned unchanged, not as an empty
        // string.
        if (!isNumericString(s)) {
            return s;
        }
        BigDecimal bigDecimal = new BigDecimal(s);
        return formatBigDecimalScaled(bigDecimal, scale);
    }

    public static String padDecimalString(String num, int minLength, int fractionDigits) {
        // Aims for a result about minLength characters long, counting the dot, with at most
        // fractionDigits decimals. Empty input, or fractionDigits greater than minLength, gives an
        // empty string.
        if (TextUtils.isEmpty(num) || fractionDigits > minLength) {
            return "";
        }
        String retValue = num;
        int index = retValue.indexOf('.');

        // Room for integer digits once the dot and the decimals are placed: minLength 6 and
        // fractionDigits 2 leave 3.
        int integerDigits = minLength - fractionDigits - 1;

        // With no dot, "123" (minLength 6, fractionDigits 2) has room for 6-1-3 = 2 decimals and
        // gives "123.00", and "1234" gives "1234.0". Six or more digits are returned as they are.
        if (index <= -1) {
            int fullDigits = retValue.length();
            if (fullDigits >= minLength) return retValue;

            int dotPosition = minLength - 1 - fullDigits;

            return (dotPosition < fractionDigits) ? formatNumericString(retValue, dotPosition) : formatNumericString(retValue, fractionDigits);
        }

        if (index >= minLength - 1) {
            return formatNumericString(retValue, 0);
        }

        // "12.3456" has its dot at 2, within the room of 3, and gives "12.35".
        if (index <= integerDigits) {
            return formatNumericString(retValue, fractionDigits);
        }

        // Decimals shrink to fit: "1234.5" has its dot at 4, which leaves 6-1-4 = 1 decimal,
        // giving "1234.5".
        if (index < minLength - 1) {
            return formatNumericString(retValue, minLength - 1 - index);
        }

        return retValue;
    }

    public static String formatBigDecimalScaled(BigDecimal bigDecimal, int scale) {
        String r = "";
        try {
            // Two half-up steps can differ from one: 1.24496 at scale 2 becomes 1.2450 and then
            // "1.25", where a single step gives "1.24". Any failure gives an empty string.
            int divideScale = scale + 2;
            int divideRound = BigDecimal.ROUND_HALF_UP;
            int resultRound = BigDecimal.ROUND_HALF_UP;
            r = bigDecimal.setScale(divideScale, divideRound).toPlainString();
            r = new BigDecimal(r).setScale(scale, resultRound).toPlainString();
        } catch (Exception e) {

        }
        return r;
    }

    public static String formatDoubleOneDigit(double value, int scale) {
        String r = "";
        try {
            // Truncates the exact binary value toward zero: 2.675 at scale 2 gives "2.67"; NaN is
            // caught and gives an empty string.
            BigDecimal bigDecimal = new BigDecimal(value);
            r = bigDecimal.setScale(scale, BigDecimal.ROUND_DOWN).toPlainString();

        } catch (Exception e) {
        }
        return r;
    }

    public static String stripZerosOneDigit(BigDecimal value, int scale) {
        String r = "";
        try {
            // Trailing zeros are stripped after truncation: 1.2300 at scale 3 gives "1.23", and
            // 100.5 at scale 0 gives "100", because toPlainString writes the stripped 1E+2 out in
            // full.
            r = value.setScale(scale, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * Rejects zero and NaN; infinities and negative values count as valid.
     */
    public static boolean isValidDouble(double value) {
        if (value == 0) return false;
        if (Double.isNaN(value)) return false;
        return true;
    }

    /**
     * isIntegerString also matches "", "+", "-" and out-of-range digit strings. Those, and
     * null, give 0.
     */
    public static int parseIntChecked(String s) {
        if (s == null || !isIntegerString(s)) {
            return 0;
        }
        return parseIntOrZero(s);
    }

    public static long parseLongChecked(String s) {
        // "", "+" and "-" pass the pattern and then become 0 in parseLongOrZero, as does any value
        // outside the long range.
        if (s == null || !isIntegerString(s)) {
            return 0L;
        }
        return parseLongOrZero(s);
    }

    public static double parseDoubleChecked(String s) {
        // Only digits with an optional leading minus and an optional fraction pass, so "+1", ".5",
        // "1." and "1e3" give 0.0.
        if (!isDecimalString(s)) {
            return 0.0;
        }
        return Double.valueOf(s);
    }

    public static float parseFloatChecked(String s) {
        if (!isDecimalString(s)) {
            return 0.0F;
        }
        return Float.valueOf(s);
    }

    /**
     * The regex is anchored and allows no spaces, so " 1" fails as well as blank text.
     */
    public static boolean isDecimalString(String s) {
        if (s == null || "".equals(s.trim())) {
            return false;
        }
        return s.matches("^(-?\\d+)(\\.\\d+)?$");
    }

    public static boolean isIntegerString(String s) {
        // The pattern is compiled on each call and matches an empty string or a lone sign; matcher
        // throws NullPointerException on null, so callers check for null first.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(s).matches();
    }

    public static boolean isNumericString(String str) {
        if (TextUtils.isEmpty(str)) return false;
        char[] chars = str.toCharArray();
        int sz = chars.length;
        boolean hasExp = false;
        boolean hasDecPoint = false;
        boolean allowSigns = false;
        boolean foundDigit = false;
        boolean hasPlusSign = false;

        int start = (chars[0] == '-' || chars[0] == '+') ? 1 : 0;
        if ((start == 1) && chars[0] == '+') {
            hasPlusSign = true;
        }
        // After a leading 0, "0x1A" passes as hex and "0x" alone fails. "017" passes and "09"
        // fails, because every later digit must be 0 to 7.
        if (sz > start + 1)
            if (chars[start] == '0') {
                if ((chars[(start + 1)] == 'x') || (chars[(start + 1)] == 'X')) {
                    int i = start + 2;

                    if (i == sz)
                        return false;

                    for (; i < chars.length; ++i) {
                        if (((chars[i] < '0') || (chars[i] > '9')) &&
                                ((chars[i] < 'a') || (chars[i] > 'f')) &&
                                ((chars[i] < 'A') || (chars[i] > 'F'))) {
                            return false;
                        }
                    }
                    return true;
                }if (Character.isDigit(chars[(start + 1)])) {
                    for (int i = start + 1; i < chars.length; ++i) {
                        if ((chars[i] < '0') || (chars[i] > '7')) {
                            return false;
                        }
                    }
                    return true;
                }
            }

        sz--;

        int i = start;

        // Scans all but the last character: at most one dot, which must come before any exponent;
        // e or E needs a digit before it and allows one sign straight after.
        while ((i < sz) || ((i < sz + 1) && (allowSigns) && (!foundDigit))) {
            if ((chars[i] >= '0') && (chars[i] <= '9')) {
                foundDigit = true;
                allowSigns = false;
            } else if (chars[i] == '.') {
                if ((hasDecPoint) || (hasExp))
                    return false;
                hasDecPoint = true;
            } else if ((chars[i] == 'e') || (chars[i] == 'E')) {
                if (hasExp)
                    return false;
                if (!foundDigit)
                    return false;
                hasExp = true;
                allowSigns = true;
            } else if ((chars[i] == '+') || (chars[i] == '-')) {
                if (!allowSigns)
                    return false;
                allowSigns = false;
                foundDigit = false;
            } else {
                return false;
            }
            ++i;
        }
        // The last character is judged here: "1." passes, "1e" fails, "2f" and "5L" pass, and
        // "1.5L" fails.
        if (i < chars.length) {
            if ((chars[i] >= '0') && (chars[i] <= '9'))
                return (!(SystemInfo.IS_JAVA_1_6) || (!(hasPlusSign)) || (hasDecPoint));
            if ((chars[i] == 'e') || (chars[i] == 'E'))
                return false;
            if (chars[i] == '.') {
                if ((hasDecPoint) || (hasExp)) {
                    return false;
                }

                return foundDigit;
            }
            if ((!(allowSigns)) &&
                    ((chars[i] == 'd') ||
                            (chars[i] == 'D') ||
                            (chars[i] == 'f') ||
                            (chars[i] == 'F'))) {
                return foundDigit;
            }
            if ((chars[i] == 'l') ||
                    (chars[i] == 'L'))
            {
                return ((foundDigit) && (!(hasExp)) && (!(hasDecPoint)));
            }

            return false;
        }
        // Reached for a lone "+" or "-", which contain no digit and so fail.
        return (!(allowSigns)) && (foundDigit);
    }


    /**
     * numberText must not be null, because only NumberFormatException is caught. " 12" gives -1,
     * the same as a real -1. Float.parseFloat below trims whitespace first, so " 1.5 " does parse.
     */
    public static int parseIntOrMinusOne(Object numberText) {
        try {
            return Integer.parseInt(numberText.toString());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static float parseFloatOrMinusOne(Object numberText) {
        try {
            return Float.parseFloat(numberText.toString());
        } catch (NumberFormatException e) {
            return -1f;
        }
    }

    public static long parseLongOrMinusOne(Object numberText) {
        try {
            return Long.parseLong(numberText.toString());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The high byte keeps its sign through the shift and the low byte is masked: 0x01, 0xFF gives
     * 511, and 0xFF, 0x00 gives -256.
     */
    public static int bytesToShortBigEndian(byte a, byte b) {
        int s = 0;
        s = a << 8;
        return s + ((int) b & 0xFF);
    }

    /**
     * Byte j lands at bit 8*j with the first byte lowest: {0x01, 0x02} gives 513, and an empty
     * array gives 0.
     */
    public static int bytesToIntLittleEndian(byte[] res) {
        int targets = 0;
        for (int j = 0; j < res.length; j++) {
            targets += (res[j] & 0xff) << (8 * j);
        }
        return targets;
    }

    // 先用 rint 取整，再乘 10 四舍五入后除以 10
    public static double roundToInteger(double value) {
        // rint sends ties to the even integer, so 2.5 gives 2.0 and 3.5 gives 4.0.
        double rounded = Math.round(Math.rint(value) * 10.0);
        return rounded / 10.0;
    }

    // 按 scale 位小数截断（非四舍五入）
    public static float truncateToFloat(double value, int scale) {
        // 1.239 at scale 2 becomes 123 after the cast and then 1.23f; the cast truncates toward
        // zero, so -1.239 gives -1.23f.
        long factor = (long) Math.pow(10.0, scale);
        return (long) (value * factor) * 1.0F / factor;
    }


    public static String formatTwoDecimals(double number) {
        // DecimalFormat rounds half-even by default: 0.125 gives "0.12", and 1234.5 gives
        // "1234.50" with no grouping.
        return new java.text.DecimalFormat("#0.00").format(number);    //保留两位小数
    }

    public static String formatUpToTwoDecimals(double number) {
        // No integer digit is required, so 0.5 gives ".5" and 2.0 gives "2".
        return new java.text.DecimalFormat("#.##").format(number);
    }

    public static String formatWithDecimals(double number, int decimals) {
        StringBuilder fmtSb = new StringBuilder();
        // decimals 3 builds "#0.000", so 1.5 gives "1.500"; a count of zero or less builds "#0".
        fmtSb.append(decimals > 0 ? "#0." : "#0");
        for (int i = 0; i < decimals; i++) {
            fmtSb.append("0");
        }
        return new java.text.DecimalFormat(fmtSb.toString()).format(number);
    }

    public static String formatOneDecimal(float number) {
        return new java.text.DecimalFormat("#0.0").format(number);
    }

    public static String formatTwoDecimalsPlain(double number) {
        return new java.text.DecimalFormat("#0.00").format(number);
    }

    public static String formatMoney(double money) {
        // 1234567.891 gives "1,234,567.89" under an English default locale.
        DecimalFormat df = new DecimalFormat("#,##0.00");
        return df.format(money);
    }

    public static String formatGroupedInt(int number) {
        DecimalFormat df = new DecimalFormat("#,##0");
        return df.format(number);
    }

    public static String formatOptionalDecimals(double number) {
        DecimalFormat df = new DecimalFormat("#,##0.##");
        return df.format(number);
    }

    public static String formatPercent(double number, int decimal) {
        // Multiplies by 100 before rounding: 0.256 with decimal 1 gives "25.6%".
        String d = formatDoubleFixed(number * 100, decimal);
        return (d + "%");
    }

    public static String formatSignedPercent(double number, int decimal) {
        String d = formatDoubleFixed(number * 100, decimal);
        // Only positive numbers get "+". Negative numbers already carry "-", and zero gets no
        // sign; 0.05 with decimal 2 gives "+5.00%".
        if (number > 0) d = "+" + d;
        return d + "%";
    }

    public static String formatSignedFixed(double number, int decimal) {
        String rv = formatDoubleFixed(number, decimal);
        if (number > 0) rv = "+" + rv;
        return rv;
    }

    /**
     * Null, "1e3" and anything else isDecimalString rejects become BigDecimal.ZERO.
     */
    public static BigDecimal toBigDecimal(String s) {
        if (!isDecimalString(s)) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(s);
    }

    public static String trimDecimalInput(Editable s, int k) {
        // Surrounding whitespace returns the trimmed text and leaves s unchanged. A null result
        // means s is blank, has no dot, or needs no edit.
        if (s.length() > s.toString().trim().length()) {
            return s.toString().trim();
        }
        if (s.toString().trim().length() == 0) {
            return null;
        }
        int posDot = s.toString().indexOf(".");
        if (posDot < 0) {
            return null;
        }
        // A leading dot is deleted from s itself, so ".5" becomes "5".
        if (posDot == 0) {
            return s.delete(posDot, posDot + 1).toString();
        }
        // Deletes only the one character after the k-th decimal: "1.234" with k 2 becomes "1.23",
        // while "1.2345" becomes "1.235" and needs another call.
        if (s.length() - posDot - 1 > k) {
            return s.delete(posDot + k + 1, posDot + k + 2).toString();
        }
        return null;
    }

    public static int getDecimalPlaces(String str) {
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        // Unparseable text makes the constructor throw. Exponents are expanded, so "1E-3" counts 3
        // places; trailing zeros count, so "1.50" gives 2; whole numbers give -1.
        BigDecimal b1 = new BigDecimal(str);
        String value = b1.toPlainString();
        int dotPos = value.indexOf('.');
        if (dotPos > 0) {
            return value.length() - 1 - dotPos;
        }
        return -1;
    }

    public static String convertAmount(String str){
        if (TextUtils.isEmpty(str)){
            return "";
        }
        BigDecimal b1 = new BigDecimal(str);
        String result = "";
        // Units are tried from largest down: B from 1e9, M from 1e6, K from 1e3. Dividing by a
        // power of ten always terminates, so divide needs no MathContext.
        if (b1.compareTo(new BigDecimal("1000000000")) >= 0) {
            b1 = b1.divide(new BigDecimal(1000000000));
            String r = b1.toPlainString();
            // Keeps at most four characters and drops a trailing dot: "1234567" gives "1.23M",
            // "123456" gives "123K", and "2500" stays "2.5K".
            if (r.length() > 4) {
                if (r.substring(0, 4).endsWith(".")) {
                    result = r.substring(0, 3) + "B";
                } else {
                    result = r.substring(0, 4) + "B";
                }
            } else {
                result = b1.toPlainString() + "B";
            }
        } else if (b1.compareTo(new BigDecimal("1000000")) >= 0 && b1.compareTo(new BigDecimal("1000000000")) < 0) {
            b1 = b1.divide(new BigDecimal(1000000));
            String r = b1.toPlainString();
            if (r.length() > 4) {
                if (r.substring(0, 4).endsWith(".")) {
                    result = r.substring(0, 3) + "M";
                } else {
                    result = r.substring(0, 4) + "M";
                }
            } else {
                result = b1.toPlainString() + "M";
            }
        } else if (b1.compareTo(new BigDecimal("1000")) >= 0 && b1.compareTo(new BigDecimal("1000000")) < 0) {
            b1 = b1.divide(new BigDecimal(1000));
            String r = b1.toPlainString();
            if (r.length() > 4) {
                if (r.substring(0, 4).endsWith(".")) {
                    result = r.substring(0, 3) + "K";
                } else {
                    result = r.substring(0, 4) + "K";
                }
            } else {
                result = b1.toPlainString() + "K";
            }
        } else if (b1.compareTo(new BigDecimal("1000")) < 0 && b1.compareTo(BigDecimal.ONE) >= 0) {
            // Between 1 and 1000 the text is cut to five characters without rounding, so "999.999"
            // gives "999.9".
            result = b1.toPlainString();
            if (result.length() > 5) {
                result = result.substring(0, 5);
            }
        } else {
            // Below 1, including zero and negatives: a cut to five characters that leaves no
            // positive value becomes "0", so "0.000012" gives "0".
            result = b1.toPlainString();
            if (result.length() > 5) {
                BigDecimal x = new BigDecimal(result.substring(0, 5));
                if (x.compareTo(BigDecimal.ZERO) > 0) {
                    result = result.substring(0, 5);
                } else {
                    result = "0";
                }
            }
        }
        return result;
    }
}
