/*
 * Handles errors from the index data request by printing the stack trace.
 */
package com.talrevel.stock.quant

import com.talrevel.stock.network.NetworkRequest

internal object OpenTopErrorHandler : NetworkRequest.ErrorCallback {
    override fun onError(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
