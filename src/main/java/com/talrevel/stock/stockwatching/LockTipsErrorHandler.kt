/*
 * Error callback for the lock tips request; its body discards every failure it receives.
 */
package com.talrevel.stock.stockwatching

import com.talrevel.stock.network.NetworkRequest

internal object LockTipsErrorHandler : NetworkRequest.ErrorCallback {
    override fun onError(throwable: Throwable) {

    }
}
