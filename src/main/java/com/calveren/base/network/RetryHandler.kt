/*
 * Runs a suspending block with retries, waits longer after each failure, and lets an exception
 * from the final attempt reach the caller.
 */
package com.calveren.base.network

import kotlinx.coroutines.delay

object RetryHandler {

    /**
     * 重试次数
     * [Int.MAX_VALUE] 无限重试
     */
    const val DEFAULT_TIMES = 3

    /**
     *  无限重试次数
     */
    const val DEFAULT_TIMES_ENDLESS = Int.MAX_VALUE

    /**
     * 默认重试间隔时长(ms)
     */
    const val DEFAULT_DELAY: Long = 1000

    suspend fun <T> retryIO(
        retryTimes: Int = DEFAULT_TIMES,
        retryDelay: Long = DEFAULT_DELAY,
        block: suspend () -> T?
    ): T? {
        // With zero or negative retries, the block runs once and any exception it throws
        // propagates.
        if (retryTimes <= 0) {
            return block()
        }

        var currentDelay = retryDelay

        repeat(retryTimes) {
            try {
                return block()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // With the defaults, failures wait 1000, 2000, then 3000 ms before a fourth call whose
            // exception is not caught.
            delay(currentDelay)
            // 每次失败后间隔增加 1 秒
            currentDelay += 1000
        }
        return block()
    }
}
