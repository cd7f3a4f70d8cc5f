/*
 * Error handler for the login request: it reads the throwable's stack trace and shows nothing.
 */
package com.talrevel.stock.robotassistant

import com.talrevel.stock.network.NetworkRequest

object LoginErrorCallback : NetworkRequest.ErrorCallback {
    override fun onError(throwable: Throwable) {
        val stackTrace = throwable.stackTrace
    }
}
