/*
 * Decimal arithmetic on doubles: each operand goes through BigDecimal so the calculation itself
 * avoids binary rounding, and the result comes back as a double. Multiplication rounds half up to
 * a scale the caller picks, and both divisions round half up to DECIMAL_POINT_NUMBER places.
 */
package com.talrevel.base.util;

import java.math.BigDecimal;
import java.math.MathContext;

public final class UtilsBigDecimal {
    /**
     * 小数点后保留数字位数
     */
    public final static int DECIMAL_POINT_NUMBER = 2;
    /**
     * Shared instance, needed to reach the three-argument div, which is an instance method.
     */
    public final static UtilsBigDecimal INSTANCE;

    private UtilsBigDecimal() {
        super();
    }

    static {
        INSTANCE = new UtilsBigDecimal();
    }

    /**
     * 处理精确加法的计算
     *
     * @param num1,num2  double 两个要相加的数
     * @return 返回两个数的和
     */
    public static final double add(double num1, double num2) {
        // String.valueOf gives the double's shortest decimal text, so add(0.1, 0.2) works on
        // exactly 0.1 and 0.2 and returns 0.3 instead of 0.30000000000000004.
        BigDecimal augend = new BigDecimal(String.valueOf(num1));
        BigDecimal sum = augend.add(new BigDecimal(String.valueOf(num2)));
        return sum.doubleValue();
    }

    /**
     * 处理精确减法运算
     *
     * @param num1,num2 double 两个要相减的数
     * @return 相减的结果
     */
    public static final double sub(double num1, double num2) {
        BigDecimal minuend = new BigDecimal(String.valueOf(num1));
        BigDecimal difference = minuend.subtract(new BigDecimal(String.valueOf(num2)));
        return difference.doubleValue();
    }

    /**
     * 处理精确乘法计算的方法
     *
     * @param num1,num2,dnumber double 被乘数，乘数，小数点后保留的位数。
     * @return 相乘的结构
     */
    public static final double mul(double num1, double num2, int dnumber) {
        BigDecimal multiplicand = new BigDecimal(String.valueOf(num1));
        BigDecimal product = multiplicand.multiply(new BigDecimal(String.valueOf(num2)));
        // Rounds half up, so mul(1.005, 1, 2) gives 1.01.
        BigDecimal rounded = product.setScale(dnumber, BigDecimal.ROUND_HALF_UP);
        return rounded.doubleValue();
    }

    /**
     * 处理精确除法计算，结果保留两位小数
     *
     * @param num1,num2 double 被除数，除数
     * @return 相除的结果
     */
    public static final double div(double num1, double num2) {
        BigDecimal dividend = new BigDecimal(String.valueOf(num1));
        // DECIMAL128 keeps 34 significant digits, so a non-terminating quotient such as 1/3 does
        // not throw; a zero divisor still throws ArithmeticException.
        BigDecimal quotient = dividend.divide(new BigDecimal(String.valueOf(num2)), MathContext.DECIMAL128);
        // Rounds half up to two places: div(10, 3) gives 3.33 and div(2, 3) gives 0.67.
        BigDecimal result = quotient.setScale(DECIMAL_POINT_NUMBER, BigDecimal.ROUND_HALF_UP);
        return result.doubleValue();
    }

    /**
     * Divides num1 by num2 and then by dnumber, rounding only once at the end: div(10, 4, 2) is
     * 2.5 / 2 = 1.25.
     */
    public final double div(double num1, double num2, double dnumber) {
        BigDecimal dividend = new BigDecimal(String.valueOf(num1));
        BigDecimal firstQuotient = dividend.divide(new BigDecimal(String.valueOf(num2)), MathContext.DECIMAL128);
        BigDecimal secondQuotient = firstQuotient.divide(new BigDecimal(String.valueOf(dnumber)), MathContext.DECIMAL128);
        BigDecimal result = secondQuotient.setScale(DECIMAL_POINT_NUMBER, BigDecimal.ROUND_HALF_UP);
        return result.doubleValue();
    }
}
