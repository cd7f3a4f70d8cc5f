/*
 * Runs the message callback with one value on Dispatchers.Main, suspending the caller until it
 * returns.
 */
package com.calveren.base.presenter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在主线程回调收到的消息
 */
internal suspend fun <T> launchWebSocket611(message: (T) -> Unit, it: T) {
    withContext(Dispatchers.Main) {
        message(it)
    }
}
