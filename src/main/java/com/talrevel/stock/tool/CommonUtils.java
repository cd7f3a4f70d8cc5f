/*
 * Does decimal-exact arithmetic on Numbers by going through BigDecimal, with null operands counted
 * as 0. Also holds empty checks, a deep copy of a list by serialization, and today's date string.
 */
package com.talrevel.stock.tool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 精确的加减乘除（图表坐标计算）、判空、深拷贝与当天日期
 */
public class CommonUtils {

    private static BigDecimal big(Number n) {
        // String.valueOf gives the shortest decimal form of a double, so 0.1 stays exactly 0.1 and
        // sub(0.3, 0.1) gives 0.2 rather than 0.19999999999999998.
        return new BigDecimal(String.valueOf(n == null ? 0 : n));
    }

    public static double sub(Number a, Number b) {
        return big(a).subtract(big(b)).doubleValue();
    }

    public static double mul(Number a, Number b) {
        return big(a).multiply(big(b)).doubleValue();
    }

    public static double multiply(Number a, Number b) {
        return mul(a, b);
    }

    /** a / b，保留 scale 位小数（四舍五入）；b 为 0 时得 0 */
    public static double div(Number a, Number b, int scale) {
        // Checking the sign rather than using equals catches 0.0 as well, whose BigDecimal scale
        // differs from that of 0.
        if (big(b).signum() == 0) {
            return 0;
        }
        return big(a).divide(big(b), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double div(Number a, Number b) {
        // Ten decimals by default: div(1, 3) gives 0.3333333333.
        return div(a, b, 10);
    }

    public static double divide(Number a, Number b, int scale) {
        return div(a, b, scale);
    }

    public static double divide(Number a, Number b) {
        return div(a, b);
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /** 序列化深拷贝，失败时返回浅拷贝 */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> deepCopy(List<T> src) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Every element must be Serializable, or writeObject throws and the fallback copies
            // only the list while sharing its elements.
            new ObjectOutputStream(bytes).writeObject(new ArrayList<>(src));
            return (ArrayList<T>) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            return new ArrayList<>(src);
        }
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
