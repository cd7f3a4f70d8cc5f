package com.talrevel.stock.util;

/**
 * dp 换算：同 {@link DensityUtil}
 */
public class DisplayUtil extends DensityUtil {
}
