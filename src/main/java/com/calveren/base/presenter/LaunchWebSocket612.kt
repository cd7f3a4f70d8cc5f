/*
 * Runs the no-argument close callback on Dispatchers.Main, suspending the caller until it
 * finishes.
 */
package com.calveren.base.presenter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在主线程回调socket关闭
 */
internal suspend fun launchWebSocket612(closed: () -> Unit) {
    withContext(Dispatchers.Main) {
        closed()
    }
}
