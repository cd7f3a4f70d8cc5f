package com.calveren.mvp.presenter

import com.talrevel.base.network.exception.ApiException

/**
 * 证券详情页面，历史K线
 */
object StockDetailPresenterCandlelineLoopError : ((ApiException) -> Unit) {

    // Errors are ignored.
    override fun invoke(it: ApiException) {
    }
}
