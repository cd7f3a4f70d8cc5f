/*
 * Supplies BigDecimal two at scale zero, newly constructed every call.
 */
package com.talrevel.trade.hx.fragment

import java.math.BigDecimal

object TwoDecimalSupplier : () -> BigDecimal {
    override fun invoke(): BigDecimal {
        return BigDecimal(2)
    }
}
