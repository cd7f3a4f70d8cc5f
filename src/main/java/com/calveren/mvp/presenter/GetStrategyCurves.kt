/*
 * Fetches strategy curves for the given query map and returns the response unchanged. Type 0 uses
 * the standard curves endpoint; any other value uses the custom curves endpoint.
 */
package com.calveren.mvp.presenter

import app.network.http.NetWorkCfdManager
import com.calveren.base.entity.BaseEntity
import com.calveren.mvp.model.entity.StrategyCurvesListEntity

suspend fun getStrategyCurves(type: Int, map: HashMap<String, String>): BaseEntity<StrategyCurvesListEntity> {
    return if (type == 0) {
        NetWorkCfdManager.getNetWorkCfdManager().strategyService.getStrategyCurves(map)
    } else {
        NetWorkCfdManager.getNetWorkCfdManager().strategyService.getStrategyCustomCurves(map)
    }
}
