/*
 * Handles failed strategy-record requests by reading the throwable's stack trace and doing nothing
 * else.
 */
package com.talrevel.stock.robotassistant

import com.talrevel.stock.network.NetworkRequest

object StrategyErrorHandler : NetworkRequest.ErrorCallback {
    override fun onError(throwable: Throwable) {
        throwable.stackTrace
    }
}
