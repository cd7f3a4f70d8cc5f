/*
 * Builds the query map from the three constructor values and fetches candle-line data through the
 * shared network manager's hqService; each invocation sends a new request.
 */
package com.calveren.mvp.presenter

import app.network.http.NetWorkCfdManager
import com.calveren.base.entity.BaseEntity
import com.calveren.mvp.model.entity.CandleLineEntity

/**
 *
 * 证券详情页面，历史K线
 */
class StockDetailPresenterCandlelineLoopRequest(private val innerCode: String, private val interval: Int, private val ex: Int) {

    suspend operator fun invoke(): BaseEntity<CandleLineEntity> {
        val adsMap = HashMap<String, String>()
        adsMap["innercode"] = innerCode
        // Numbers are sent as decimal strings, so interval 5 becomes "5".
        adsMap["interval"] = interval.toString()
        adsMap["ex"] = ex.toString()
        return NetWorkCfdManager.getNetWorkCfdManager().hqService.getCandleLine(adsMap)
    }
}
