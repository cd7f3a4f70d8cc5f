/*
 * Converts any Throwable with ApiException.handleException and passes the result to the error
 * callback on Dispatchers.Main, suspending until done.
 */
package com.calveren.base.presenter

import com.talrevel.base.network.exception.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在主线程把异常转换为 ApiException 后回调
 */
internal suspend fun launchWebSocket61Error(error: (ApiException) -> Unit, it: Throwable) {
    withContext(Dispatchers.Main) {
        error(ApiException.handleException(it))
    }
}
