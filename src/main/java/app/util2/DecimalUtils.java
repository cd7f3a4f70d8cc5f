package app.util2;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Locale;

/**
 * 精确的浮点数运算类
 *
 */
public final class DecimalUtils {

    /**
     * 除法运算的默认10进制精度位数
     */
    public static final int DEFAULT_SCALE = 10;


    /**
     * 浮点数计算【减法】
     *
     * @param dividend 被减数
     * @param divisor  减数
     * @return 两个参数的差
     */
    public static double subtractDoubles(double dividend, double divisor) {
        // Double.toString gives the shortest decimal form, so 0.1 becomes exactly 0.1 rather than
        // its binary expansion. For example, 0.3 - 0.1 gives 0.2.
        BigDecimal dividendBigDecimal = new BigDecimal(Double.toString(dividend));
        BigDecimal divisorBigDecimal = new BigDecimal(Double.toString(divisor));
        double result = dividendBigDecimal.subtract(divisorBigDecimal).doubleValue();
        return result;
    }

    /**
     * 字符串计算【减法】
     *
     * @param dividend 被减数
     * @param divisor  减数
     * @return 两个参数的差
     */
    public static String subtractStrings(String dividend, String divisor) {
        // Unlike addStrings, empty or null strings are not treated as 0 and make the constructor
        // throw.
        BigDecimal dividendValue = new BigDecimal(dividend);
        BigDecimal divisorValue = new BigDecimal(divisor);
        String result = dividendValue.subtract(divisorValue).toPlainString();
        return result;
    }

    /**
     * 字符串计算【减法】---返回结果保留小数点【scale】位
     *
     * @param dividend 被减数
     * @param divisor  减数
     * @param scale    保留的小数位数
     * @return 两个参数的差保留指定位置的小数
     */
    public static String subtractStringsScaled(String dividend, String divisor, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal dividendValue = new BigDecimal(dividend);
        BigDecimal divisorValue = new BigDecimal(divisor);
        // The exact difference is rescaled and printed in plain form: "1" minus "1" at scale 10
        // gives "0.0000000000".
        String result = dividendValue.subtract(divisorValue).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
        return result;
    }


    /**
     * 浮点数计算【加法】
     *
     * @param number1 第一个加数
     * @param number2 第二个加数
     * @return 两个参数的和
     */

    public static double addDoubles(double number1, double number2) {
        BigDecimal dividendBigDecimal = new BigDecimal(Double.toString(number1));
        BigDecimal divisorBigDecimal = new BigDecimal(Double.toString(number2));
        double result = dividendBigDecimal.add(divisorBigDecimal).doubleValue();
        return result;
    }


    /**
     * 字符串计算【加法】
     *
     * @param number1 第一个加数
     * @param number2 第二个加数
     * @return 两个参数的和
     */
    public static String addStrings(String number1, String number2) {
        // Null or empty operands count as 0, so addStrings("", "2.5") returns "2.5".
        String o1 = TextUtils.isEmpty(number1) ? "0" : number1;
        String o2 = TextUtils.isEmpty(number2) ? "0" : number2;
        BigDecimal dividendValue = new BigDecimal(o1);
        BigDecimal divisorValue = new BigDecimal(o2);
        String result = dividendValue.add(divisorValue).toPlainString();
        return result;
    }

    /**
     * 字符串计算【加法】---返回结果保留小数点【scale】位
     *
     * @param number1 第一个加数
     * @param number2 第二个加数
     * @param scale   保留的小数位数
     * @return 数字计算保留指定位置的小数
     */
    public static String addStringsScaled(String number1, String number2, int scale) {
        String o1 = TextUtils.isEmpty(number1) ? "0" : number1;
        String o2 = TextUtils.isEmpty(number2) ? "0" : number2;
        if (scale < 0) {
            throw new IllegalArgumentException("保留的小数位数必须大于零");
        }
        BigDecimal value1 = new BigDecimal(o1);
        BigDecimal value2 = new BigDecimal(o2);
        String result = value1.add(value2).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
        return result;
    }

    /**
     * 提供（相对）精确的小数点精度,对浮点数进行四舍五入
     *
     * @param value 需要四舍五入的浮点数
     * @param scale 小数点后保留几位
     * @return 四舍五入后的结果(double型)
     */
    public static double roundDouble(double value, int scale) {
        // Goes through Double.toString, so 2.675 at scale 2 rounds up to 2.68. A negative scale is
        // not rejected here.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 比较两个的大小，判断是否大于
     *
     * @param number1 被比较数
     * @param number2 第二个比较数
     */
    public static boolean isGreaterThan(String number1, String number2) {
        BigDecimal firstValue = new BigDecimal(number1);
        BigDecimal secondValue = new BigDecimal(number2);
        // compareTo ignores scale, so "2.0" and "2" are equal and this returns false.
        return firstValue.compareTo(secondValue) > 0 ? true : false;
    }

    /**
     * 比较两个的大小，判断是否大于
     *
     * @param bigDecimal1 被比较数
     * @param bigDecimal2 第二个比较数
     */
    public static boolean isGreaterThan(BigDecimal bigDecimal1, BigDecimal bigDecimal2) {
        return bigDecimal1.compareTo(bigDecimal2) > 0 ? true : false;
    }

    /**
     * 比较两个的大小，判断是否大于或者等于
     *
     * @param number1 被比较数
     * @param number2 第二个比较数
     */
    public static boolean isGreaterOrEqual(String number1, String number2) {
        BigDecimal value1 = new BigDecimal(number1);
        BigDecimal value2 = new BigDecimal(number2);
        return value1.compareTo(value2) >= 0 ? true : false;
    }

    /**
     * 浮点数运算（相对）精确的浮点数除法运算.
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @param scale    表示表示需要精确到小数点以后几位
     * @return 除法运算结果
     */
    public static double divideDoubles(double dividend, double divisor, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal value1 = new BigDecimal(Double.toString(dividend));
        BigDecimal value2 = new BigDecimal(Double.toString(divisor));
        return value1.divide(value2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 字符串运算【除法】精确的浮点数除法运算.
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @return 两个参数的商
     */
    public static String divideStrings(String dividend, String divisor) {
        BigDecimal value1 = new BigDecimal(dividend);
        BigDecimal value2 = new BigDecimal(divisor);
        // Rounded half up to DEFAULT_SCALE places, so 1/3 gives "0.3333333333". A zero divisor
        // throws ArithmeticException.
        return value1.divide(value2, DEFAULT_SCALE, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 字符串运算【除法】精确的浮点数除法运算.
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @param scale    保留的小数位数
     * @return 两个参数的商保留指定位置的小数
     */
    public static String divideStringsScaled(String dividend, String divisor, int scale) {
        // Returns "0" for empty input and for any divisor that is not positive, negatives
        // included. This check runs before the scale check, so a negative scale is not rejected in
        // that case.
        if (TextUtils.isEmpty(dividend) || TextUtils.isEmpty(divisor) || !isGreaterThan(divisor, "0"))
            return "0";//除数为0的情况
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal value1 = new BigDecimal(dividend);
        BigDecimal value2 = new BigDecimal(divisor);
        // toPlainString: a zero result at scale 10 prints as "0.0000000000".
        String result = value1.divide(value2, scale, BigDecimal.ROUND_HALF_UP).toPlainString();
        return result;
    }

    /**
     * 精确的浮点数除法运算.
     *
     * @param dividend 被除数
     * @param divisor  除数
     * @param scale    表示表示需要精确到小数点以后几位
     * @param type     舍入模式
     * @return 除法运算结果
     */
    public static String divideStringsToInt(String dividend, String divisor, int scale, int type) {
        // Returns "" instead of "0" for empty input or a divisor that is not positive.
        if (TextUtils.isEmpty(dividend) || TextUtils.isEmpty(divisor) || !isGreaterThan(divisor, "0"))
            return "";//除数为0的情况
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal value1 = new BigDecimal(dividend);
        BigDecimal value2 = new BigDecimal(divisor);
        // type is a BigDecimal rounding-mode constant applied at the given scale. The result is
        // then truncated toward zero. Example: 7/2 with scale 0 and HALF_UP gives 4, while scale 1
        // gives 3.5, which becomes 3.
        int result = value1.divide(value2, scale, type).setScale(0, BigDecimal.ROUND_DOWN).intValue();
        return "" + result;
    }

    public static int digitCount(int value) {//用对数函数判断整数部分的位数；如果是负数或者是零直接返回0
        if (value <= 0)
            return 0;
        // Example: 999 gives log10 of about 2.9996, plus 1, truncated to 3. 1000 gives 4.
        int result = (int) (Math.log10(value) + 1.0);
        return result;
    }

    public static int digitCount(long value) {//用对数函数判断整数部分的位数；如果是负数或者是零直接返回0
        if (value <= 0)
            return 0;
        int result = String.valueOf(value).length();
        return result;
    }

    /**
     * 判断一个数字最多有几位小数
     * param value 要判断的数字字符串
     */
    public static int decimalPlaces(String value) {
        int pointIndex = value.indexOf(".");
        if (pointIndex < 0) {
            return 0;
        }
        // Counts every character after the first '.', trailing zeros included, so "1.50" gives 2.
        // A null value throws.
        String subStr = value.substring(pointIndex + 1);
        return subStr.length();
    }

    /**
     * 提供（相对）精确的乘法运算。
     *
     * @param number1 被乘数
     * @param number2 乘数
     * @return 数字1 * 数字2
     */

    public static double multiplyDoubles(double number1, double number2) {
        BigDecimal value1 = new BigDecimal(Double.toString(number1));
        BigDecimal value2 = new BigDecimal(Double.toString(number2));
        return value1.multiply(value2).doubleValue();
    }

    public static double multiplyDoublesRounded(double number1, double number2, int scale) {
        BigDecimal value1 = new BigDecimal(Double.toString(number1));
        BigDecimal value2 = new BigDecimal(Double.toString(number2));
        // The exact product is converted to double before rounding through roundDoubleChecked.
        double result = value1.multiply(value2).doubleValue();
        return roundDoubleChecked(result, scale);
    }

    /**
     * 字符串运算【乘法】---提供（相对）精确的乘法运算。
     * 返回结果保留小数点【scale】位
     *
     * @param number1 被乘数
     * @param number2 乘数
     * @param scale   保留的小数位数
     * @return 数字计算保留指定位置的小数
     */
    public static String multiplyStringsScaled(String number1, String number2, int scale) {
        // Empty operands count as 0 here, while multiplyStringsRounded returns "" for them.
        String o1 = TextUtils.isEmpty(number1) ? "0" : number1;
        String o2 = TextUtils.isEmpty(number2) ? "0" : number2;
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal value1 = new BigDecimal(o1);
        BigDecimal value2 = new BigDecimal(o2);
        String result = value1.multiply(value2).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
        return result;
    }

    /**
     * 精确的浮点数乘法运算.
     *
     * @param number1 被乘数
     * @param number2 乘数
     * @param scale   表示表示需要精确到小数点以后几位
     * @param type    舍入模式
     * @return 数字1 * 数字2并且保留了《scale》位小数
     */
    public static String multiplyStringsRounded(String number1, String number2, int scale, int type) {
        if (TextUtils.isEmpty(number1) || TextUtils.isEmpty(number2))
            return "";//被乘数或者乘数为空
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal value1 = new BigDecimal(number1);
        BigDecimal value2 = new BigDecimal(number2);
        return value1.multiply(value2).setScale(scale, type).toPlainString();
    }

    public static BigDecimal multiplyBigDecimals(String number1, String number2) {
        BigDecimal value1 = new BigDecimal(number1);
        BigDecimal value2 = new BigDecimal(number2);
        BigDecimal result = value1.multiply(value2);
        return result;
    }

    /**
     * 字符串运算【乘法】
     *
     * @param number1 被乘数
     * @param number2 乘数
     * @return 数字1 * 数字2
     */

    public static String multiplyStrings(String number1, String number2) {
        BigDecimal value1 = new BigDecimal(number1);
        BigDecimal value2 = new BigDecimal(number2);
        String result = value1.multiply(value2).toPlainString();
        return result;
    }

    /**
     * 函数功能说明：格式化数值为两位小数
     */
    public static String formatMoney(double value) {
        // Locale.CHINESE fixes '.' as the decimal separator regardless of the device locale.
        return String.format(Locale.CHINESE, "%.2f", value);
    }

    /**
     * 格式化数值为【scale】位小数
     */
    public static String formatDecimal(double value, int scale) {
        return String.format(Locale.CHINESE, "%." + scale + "f", value);
    }

    public static String formatMoney(float value) {
        return String.format(Locale.CHINESE, "%.2f", value);
    }

    /**
     * 小数取模运算(返回保留《scale》位小数的结果)
     */
    public static BigDecimal remainderScaled(BigDecimal dividend, BigDecimal divisor, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // The sign follows the dividend: -7 remainder 3 is -1. A zero divisor throws
        // ArithmeticException.
        return dividend.remainder(divisor).setScale(scale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 保留小数点后几位，四舍五入
     *
     * @param value 浮点数
     * @param scale 保留小数点后面几位
     */
    public static double roundDoubleChecked(double value, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Goes through Double.toString, so 2.675 at scale 2 rounds up to 2.68.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 保留小数点后几位，四舍五入
     *
     * @param value 字符串类型 浮点数
     * @param scale 保留小数点后面几位
     * @return 计算结果保留小数后【scale】
     */
    public static String roundString(String value, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

}
