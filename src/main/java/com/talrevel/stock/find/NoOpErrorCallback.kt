/*
 * Supplies a `NetworkRequest.ErrorCallback` whose `onError` does nothing.
 */
package com.talrevel.stock.find

import com.talrevel.stock.network.NetworkRequest

/**
 * Ignores request errors.
 */
object NoOpErrorCallback : NetworkRequest.ErrorCallback {
    override fun onError(throwable: Throwable?) {}
}
