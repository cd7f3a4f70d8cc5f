/*
 * Supplies a new BigDecimal of 2 on each invocation.
 */
package com.talrevel.trade.df.fragment

import java.math.BigDecimal

private object DecimalTwo : () -> BigDecimal {
    override fun invoke(): BigDecimal {
        return BigDecimal(2)
    }
}
