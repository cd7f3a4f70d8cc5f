package com.talrevel.trade.inter

/**
 * Told by the Huaxin account page whether the user is logged in to the broker.
 */
interface OnLoginStateListener {
    fun onLoginStateChange(isLogin: Boolean)
}
