/*
 * Supplies a new BigDecimal of 3 on each invocation.
 */
package com.talrevel.trade.df.fragment

import java.math.BigDecimal

private object DecimalThree : () -> BigDecimal {
    override fun invoke(): BigDecimal {
        return BigDecimal(3)
    }
}
