/*
 * Factory callback that calls NorsaTraManager.newInstance on every call, caching nothing itself.
 */
package com.talrevel.trade.hx.fragment

import com.talrevel.base.chart.NorsaTraManager

object NorsaTraManagerSupplier : () -> NorsaTraManager {
    override fun invoke(): NorsaTraManager {
        return NorsaTraManager.newInstance()
    }
}
