/*
 * Error handler for the send-code request: it reads the stack trace and shows nothing.
 */
package com.talrevel.stock.robotassistant

import com.talrevel.stock.network.NetworkRequest

object SendCodeErrorCallback : NetworkRequest.ErrorCallback {
    override fun onError(throwable: Throwable) {
        val stackTrace = throwable.stackTrace
    }
}
