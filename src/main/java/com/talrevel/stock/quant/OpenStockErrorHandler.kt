/*
 * Handles errors from the stock list request by printing the stack trace.
 */
package com.talrevel.stock.quant

import com.talrevel.stock.network.NetworkRequest

internal object OpenStockErrorHandler : NetworkRequest.ErrorCallback {
    override fun onError(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
