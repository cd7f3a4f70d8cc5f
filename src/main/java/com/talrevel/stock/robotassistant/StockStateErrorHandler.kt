/*
 * Error callback for request 879; reads the stack trace, nothing else.
 */
package com.talrevel.stock.robotassistant

import com.talrevel.stock.network.NetworkRequest

object StockStateErrorHandler : NetworkRequest.ErrorCallback {
    override fun onError(throwable: Throwable) {
        throwable.stackTrace

    }
}
