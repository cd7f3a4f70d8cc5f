package com.talrevel.trade.df.fragment

import com.talrevel.base.chart.NorsaTraManager

private object NorsaTraManagerProvider : () -> NorsaTraManager {
    override fun invoke(): NorsaTraManager {
        // Calls NorsaTraManager.newInstance on every call, with nothing cached here.
        return NorsaTraManager.newInstance()
    }
}
