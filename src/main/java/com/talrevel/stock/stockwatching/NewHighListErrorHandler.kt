/*
 * Error callback for the new-high list request; onError does nothing with any throwable.
 */
package com.talrevel.stock.stockwatching

import com.talrevel.stock.network.NetworkRequest

internal object NewHighListErrorHandler : NetworkRequest.ErrorCallback {
    override fun onError(throwable: Throwable?) {
    }

}
