/*
 * Passes a candle-line result's data to the callback, but only when the result reports success.
 */
package com.calveren.mvp.presenter

import com.calveren.base.entity.BaseEntity
import com.calveren.mvp.model.entity.CandleLineEntity

/**
 *
 * 证券详情页面，历史K线
 */
class StockDetailPresenterCandlelineLoopResponse(
    private val response: (CandleLineEntity) -> Unit
) : ((BaseEntity<CandleLineEntity>) -> Unit) {

    override fun invoke(it: BaseEntity<CandleLineEntity>) {
        // Failed results are dropped without any call.
        if (it.isSuccess) {
            response.invoke(it.data)
        }
    }
}
