/*
 * Opens a websocket on the IO dispatcher, passes its holder to init, then reads the holder's
 * events until they end, decoding message events into the given type with Gson. Decoded values
 * reach message on the caller's dispatcher, while closed and error run on IO. Thrown failures go
 * to error, and completed always runs last.
 */
package com.calveren.base.presenter

import com.talrevel.base.network.exception.ApiException
import com.calveren.base.network.WebSocketUtil
import com.google.gson.Gson
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext

internal suspend fun <T> runWebSocket(
    url: String,
    init: (com.calveren.base.network.WebSocketUtil.WebSocketHolder) -> Unit,
    type: Type,
    message: (T) -> Unit,
    closed: () -> Unit,
    error: (Any) -> Unit,
    completed: () -> Unit
) {
    try {
        val webSocketHolder = withContext(Dispatchers.IO) { WebSocketUtil.getInstance().initWebSocket(url) }
        init(webSocketHolder)
        // Captured before moving to IO so that message can switch back to the caller; with no
        // interceptor, EmptyCoroutineContext makes withContext keep the current dispatcher.
        val callerDispatcher = coroutineContext[ContinuationInterceptor] ?: EmptyCoroutineContext
        // Other callbacks here run on the IO dispatcher; init and message run on the caller's dispatcher.
        withContext(Dispatchers.IO) {
            for (event in webSocketHolder.events) {
                // 2 = message, 3 = closed, 4 = failure
                when (event.type) {
                    2 -> {
                        // Malformed JSON throws out of the loop into the catch, which ends event
                        // processing.
                        val data = Gson().fromJson<T>(event.message, type)
                        withContext(callerDispatcher) { message(data) }
                    }
                    3 -> coroutineScope { closed() }
                    // Failure events without a throwable are ignored.
                    4 -> event.throwable?.let { throwable ->
                        coroutineScope { error(ApiException.handleException(throwable)) }
                    }
                }
            }
        }
    } catch (throwable: Throwable) {
        // Cancellation exceptions are caught here as well, so they are also reported through
        // error.
        error(ApiException.handleException(throwable))
    } finally {
        completed()
    }
}
