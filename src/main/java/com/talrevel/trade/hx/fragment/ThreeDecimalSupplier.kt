/*
 * Supplies BigDecimal three at scale zero, a new instance on each call.
 */
package com.talrevel.trade.hx.fragment

import java.math.BigDecimal

object ThreeDecimalSupplier : () -> BigDecimal {
    override fun invoke(): BigDecimal {
        return BigDecimal(3)
    }
}
