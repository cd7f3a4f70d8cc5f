/*
 * Supplies a new BigDecimal of 100 on each invocation.
 */
package com.talrevel.trade.df.fragment

import java.math.BigDecimal

private object DecimalHundred : () -> BigDecimal {
    override fun invoke(): BigDecimal {
        return BigDecimal(100)
    }
}
