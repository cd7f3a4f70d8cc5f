/*
 * Serves as the network error callback; onError only reads the throwable's stack trace array.
 */
package com.talrevel.stock.robotassistant.fragment

import com.talrevel.stock.network.NetworkRequest

internal object BankTransferRecordErrorHandler : NetworkRequest.ErrorCallback {
    override fun onError(throwable: Throwable) {
        throwable.stackTrace
    }
}
