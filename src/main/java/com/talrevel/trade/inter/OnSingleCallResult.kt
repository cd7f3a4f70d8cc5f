package com.talrevel.trade.inter

/**
 * A single value handed back to the caller of a trade facade call (e.g. the broker user id).
 */
interface OnSingleCallResult {
    fun onSuccess(result: String?)
}
