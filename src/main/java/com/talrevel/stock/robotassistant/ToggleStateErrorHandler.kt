/*
 * Error callback for request 880; reads the stack trace, nothing else.
 */
package com.talrevel.stock.robotassistant

import com.talrevel.stock.network.NetworkRequest

object ToggleStateErrorHandler : NetworkRequest.ErrorCallback {
    override fun onError(throwable: Throwable) {
        throwable.stackTrace

    }
}
