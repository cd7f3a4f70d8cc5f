package com.talrevel.trade.co.common

import app.interceptor.RequestDecorator
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Lets the API manager's decorator add its headers (auth token, app id ...) to every request.
 */
class HeaderInterceptor(private val decorator: RequestDecorator) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(decorator.decorate(chain.request().newBuilder()).build())
    }
}
