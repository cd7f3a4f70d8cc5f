/*
 * Supplies a new BigDecimal of 4 on each invocation.
 */
package com.talrevel.trade.df.fragment

import java.math.BigDecimal

private object DecimalFour : () -> BigDecimal {
    override fun invoke(): BigDecimal {
        return BigDecimal(4)
    }
}
