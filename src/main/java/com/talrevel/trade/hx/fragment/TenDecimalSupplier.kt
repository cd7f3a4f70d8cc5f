/*
 * Supplies BigDecimal ten at scale zero, building a new instance per call.
 */
package com.talrevel.trade.hx.fragment

import java.math.BigDecimal

object TenDecimalSupplier : () -> BigDecimal {
    override fun invoke(): BigDecimal {
        return BigDecimal(10)
    }
}
