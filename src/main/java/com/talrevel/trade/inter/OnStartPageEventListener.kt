package com.talrevel.trade.inter

/**
 * Brackets the start-page event (the daily T0/T1 authorisation prompt): onEventStart when the
 * check begins, onEventEnd exactly once when it is over (dialog closed or nothing to show).
 */
interface OnStartPageEventListener {
    fun onEventStart()

    fun onEventEnd()
}
