package com.talrevel.stock.robotassistant.fragment

import com.talrevel.stock.network.NetworkRequest

object Step3ErrorCallback : NetworkRequest.ErrorCallback {
    /**
     * One shared instance handles failures of every Step3 request. No toast is shown for these.
     */
    override fun onError(throwable: Throwable) {
        throwable.stackTrace
    }
}
