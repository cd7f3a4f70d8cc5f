/*
 * WebView value callback that logs a pause under the topic tag.
 */
package com.talrevel.stock.topic

import android.webkit.ValueCallback
import com.talrevel.stock.util.LogUtil as DebugLog

/**
 * 暂停回调
 */
internal object PauseCallback : ValueCallback<Any?> {

    override fun onReceiveValue(p0: Any?) {
        logPause(p0 as String?)
    }

    /**
     * The value is ignored.
     */
    fun logPause(it: String?) {
        DebugLog.log("topic", "pause()")
    }
}
