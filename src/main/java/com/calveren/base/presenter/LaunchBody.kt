/*
 * Runs one request. It calls before, then runs block on the IO dispatcher, through
 * RetryHandler.retryIO when isRetry is set, and passes the result to success only if
 * UserSession.checkStatus accepts it. Any throwable is printed, logged under the OkHttp tag and
 * converted by ApiException.handleException before it goes to error. complete runs last whether
 * the request succeeded or failed.
 */
package com.calveren.base.presenter

import app.chart.UserSession
import app.util2.Log2
import com.calveren.base.entity.BaseEntity
import com.talrevel.base.network.exception.ApiException
import com.calveren.base.network.RetryHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun <T> CoroutineScope.launchBody(
    before: () -> Unit,
    isRetry: Boolean,
    retryTime: Int,
    retryDelay: Long,
    block: suspend CoroutineScope.() -> BaseEntity<T>,
    success: (BaseEntity<T>) -> Unit,
    complete: () -> Unit,
    error: (ApiException) -> Unit,
) {
    before()

    try {
        withContext(Dispatchers.IO) {
            if (isRetry) {
                RetryHandler.retryIO(retryTime, retryDelay) { block() }
            } else {
                block()
            }
        }!!.let {
            // A result that checkStatus rejects reaches neither success nor error, though complete
            // still runs.
            if (UserSession.checkStatus(it)) {
                success(it)
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        Log2.I("OkHttp","$e")
        error(ApiException.handleException(e))
    } finally {
        complete()
    }
}
