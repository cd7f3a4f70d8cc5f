/*
 * Second NetworkRequest error callback that discards any error and takes no action.
 */
package com.talrevel.stock.mystock

import com.talrevel.stock.network.NetworkRequest

internal object SilentErrorHandlerTwo : NetworkRequest.ErrorCallback {
    override fun onError(e: Throwable?) {
    }

}
