/*
 * Formats a long price as text by passing it and pricePoint straight to PriceUtils.formatPrice.
 */
package com.zentalia.futures.util;

import com.teldavan.library.utils.PriceUtils;

public class ChartUtils {
	public static String longToPrice(long price, int pricePoint) {
		return PriceUtils.formatPrice(price, pricePoint);
	}
}
