/*
 * Polls repeatedly and has no exit condition of its own. Each round runs block on the IO
 * dispatcher, passes the result to success or the converted failure to error, then waits loopDelay
 * before the next round.
 */
package com.calveren.base.presenter

import com.calveren.base.entity.BaseEntity
import com.talrevel.base.network.exception.ApiException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun <T> CoroutineScope.loopBody(
    block: suspend CoroutineScope.() -> BaseEntity<T>,
    success: (BaseEntity<T>) -> Unit,
    error: (ApiException) -> Unit,
    loopDelay: Long,
) {
    do {
        try {
            withContext(Dispatchers.IO) {
                block()
            }.let {
                success(it)
            }
        } catch (e: Throwable) {
            error(ApiException.handleException(e))
        }

        // The delay sits outside the try, so a failed round still waits before the next attempt.
        withContext(Dispatchers.IO) {
            delay(loopDelay)
        }
    } while (true)
}
