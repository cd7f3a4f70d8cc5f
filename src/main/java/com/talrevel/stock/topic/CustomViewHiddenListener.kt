/*
 * Click listener that reports a WebView custom view as hidden.
 */
package com.talrevel.stock.topic

import android.view.View
import android.webkit.WebChromeClient

/**
 * 点击时通知 WebView 自定义视图已隐藏
 */
internal class CustomViewHiddenListener(
    private val callback: WebChromeClient.CustomViewCallback?
) : View.OnClickListener {

    override fun onClick(v: View) {
        // With a null callback, clicks do nothing.
        callback?.onCustomViewHidden()
    }
}
