/*
 * Fetches one strategy's detail by id and returns the service response without checking whether it
 * succeeded.
 */
package com.calveren.mvp.presenter

import app.network.http.NetWorkCfdManager
import com.calveren.base.entity.BaseEntity
import com.calveren.mvp.model.entity.StrategyDetailEntity

suspend fun getStrategyDetail(id: String): BaseEntity<StrategyDetailEntity> {
    return NetWorkCfdManager.getNetWorkCfdManager().strategyService.getStrategyDetail(id)
}
