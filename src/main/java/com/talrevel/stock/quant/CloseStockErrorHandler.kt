/*
 * Stateless error callback that prints the stack trace of a failed stock request.
 */
package com.talrevel.stock.quant

import com.talrevel.stock.network.NetworkRequest

internal object CloseStockErrorHandler : NetworkRequest.ErrorCallback {
    override fun onError(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
