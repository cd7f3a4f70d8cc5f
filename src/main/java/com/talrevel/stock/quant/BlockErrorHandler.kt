package com.talrevel.stock.quant

import com.talrevel.stock.network.NetworkRequest

/**
 * Error callback for the block request in refreshData. It is stateless, so one instance serves all
 * calls.
 * Failures of request 896 end here, and the block list and blockData stay unchanged.
 */
internal object BlockErrorHandler : NetworkRequest.ErrorCallback {
    override fun onError(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
