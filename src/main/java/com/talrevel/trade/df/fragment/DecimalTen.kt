/*
 * Supplies a new BigDecimal of 10 on each invocation.
 */
package com.talrevel.trade.df.fragment

import java.math.BigDecimal

private object DecimalTen : () -> BigDecimal {
    override fun invoke(): BigDecimal {
        return BigDecimal(10)
    }
}
