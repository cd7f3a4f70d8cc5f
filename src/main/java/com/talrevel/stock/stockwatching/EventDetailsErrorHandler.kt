/*
 * Error callback for the event details request; its body discards every failure it receives.
 */
package com.talrevel.stock.stockwatching

import com.talrevel.stock.network.NetworkRequest

internal object EventDetailsErrorHandler : NetworkRequest.ErrorCallback {
    override fun onError(throwable: Throwable) {

    }
}
