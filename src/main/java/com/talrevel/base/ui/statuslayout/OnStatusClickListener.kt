package com.talrevel.base.ui.statuslayout

import android.view.View

/**
 * Clicks on the empty, error or loading layout.
 */
interface OnStatusClickListener {
    fun onEmptyClick(view: View)

    fun onErrorClick(view: View)

    fun onLoadingClick(view: View)
}
