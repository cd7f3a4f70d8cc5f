/*
 * Error callback that ignores every error, so failed requests stay silent.
 */
package com.talrevel.stock.mystock

import com.talrevel.stock.network.NetworkRequest

internal object SilentErrorHandler : NetworkRequest.ErrorCallback {
        override fun onError(e: Throwable?) {
        }
    }
