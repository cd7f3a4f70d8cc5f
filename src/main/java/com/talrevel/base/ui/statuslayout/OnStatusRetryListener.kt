package com.talrevel.base.ui.statuslayout

import android.view.View

/**
 * Clicks on the retry button of the error, empty or custom layout.
 */
interface OnStatusRetryListener {
    fun onErrorRetry(view: View)

    fun onEmptyRetry(view: View)

    fun onCustomRetry(view: View)
}
