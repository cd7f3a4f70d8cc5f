/*
 * Supplies BigDecimal one hundred at scale zero, freshly constructed on each call.
 */
package com.talrevel.trade.hx.fragment

import java.math.BigDecimal

object HundredDecimalSupplier : () -> BigDecimal {
    override fun invoke(): BigDecimal {
        return BigDecimal(100)
    }
}
