package com.talrevel.stock.image.basic;

/** Chart loading flags and the price / change text of the quote head. */
public class NorsaTraUtil {
    public static boolean isLoadingImage;
    public static boolean isLoadingMore;

    public static String formatPrice(String price) {
        return ColorUtil.formatPrice(price);
    }

    public static String formatChange(String change) {
        return ColorUtil.formatChange(change);
    }
}
