/*
 * Network result callback that discards every result, for requests whose response needs no
 * handling.
 */
package com.talrevel.stock.topic

import com.talrevel.stock.network.NetworkRequest

/**
 * 网络结果忽略
 */
internal object ResultIgnoreCallback : NetworkRequest.ResultCallback<Any> {

    override fun onResult(it: Any) {
        // ignore
    }
}
