package com.teldavan.library.utils;

import java.math.BigDecimal;

/**
 * Prices carried as whole numbers with pricePoint decimal places.
 */
public class PriceUtils {
    public static String formatPrice(long price, int pricePoint) {
        return BigDecimal.valueOf(price, Math.max(pricePoint, 0)).toPlainString();
    }
}
