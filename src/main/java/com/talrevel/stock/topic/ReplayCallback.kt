/*
 * WebView value callback that logs a replay under the topic tag.
 */
package com.talrevel.stock.topic

import android.webkit.ValueCallback
import com.talrevel.stock.util.LogUtil as DebugLog

/**
 * 重播回调
 */
internal object ReplayCallback : ValueCallback<Any?> {

    override fun onReceiveValue(p0: Any?) {
        logReplay(p0 as String?)
    }

    /**
     * The value is ignored.
     */
    fun logReplay(it: String?) {
        DebugLog.log("topic", "replay()")
    }
}
