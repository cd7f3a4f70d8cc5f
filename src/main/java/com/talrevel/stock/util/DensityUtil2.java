package com.talrevel.stock.util;

/**
 * dp 换算：同 {@link DensityUtil}
 */
public class DensityUtil2 extends DensityUtil {
}
