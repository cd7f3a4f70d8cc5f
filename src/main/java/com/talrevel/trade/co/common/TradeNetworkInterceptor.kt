package com.talrevel.trade.co.common

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Network interceptor shared by the trade clients (one instance, see CommonDataProvider); the
 * callers need nothing of it beyond passing the request on.
 */
class TradeNetworkInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
