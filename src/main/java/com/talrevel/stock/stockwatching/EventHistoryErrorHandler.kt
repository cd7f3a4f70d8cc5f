/*
 * Error callback for the event history paging request; its body discards every failure it
 * receives.
 */
package com.talrevel.stock.stockwatching

import com.talrevel.stock.network.NetworkRequest

internal object EventHistoryErrorHandler : NetworkRequest.ErrorCallback {
    override fun onError(throwable: Throwable) {

    }
}
