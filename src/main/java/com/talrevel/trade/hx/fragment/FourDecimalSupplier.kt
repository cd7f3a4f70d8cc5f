/*
 * Supplies BigDecimal four at scale zero, a new instance per call.
 */
package com.talrevel.trade.hx.fragment

import java.math.BigDecimal

object FourDecimalSupplier : () -> BigDecimal {
    override fun invoke(): BigDecimal {
        return BigDecimal(4)
    }
}
