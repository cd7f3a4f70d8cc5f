package com.broker.trade.tools;

import java.math.BigDecimal;

/**
 * Price helpers of the trade forms: a price quoted with n decimals (at least 2) moves in steps of
 * 10^-n.
 */
public final class BrokerCommonUtils {

    private BrokerCommonUtils() {
    }

    public static boolean isNull(String text) {
        return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
    }

    public static int getPrecisionCount(String price) {
        if (isNull(price)) {
            return 2;
        }
        int point = price.trim().indexOf('.');
        int decimals = point < 0 ? 0 : price.trim().length() - point - 1;
        return Math.max(2, decimals);
    }

    public static float getPrecision(String price) {
        return BigDecimal.ONE.movePointLeft(getPrecisionCount(price)).floatValue();
    }

    /**
     * value rounded half-up to precision decimals, e.g. (10.0199999f, 2) gives "10.02".
     */
    public static String getDecimal(float value, int precision) {
        return new BigDecimal(Float.toString(value)).setScale(precision, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
