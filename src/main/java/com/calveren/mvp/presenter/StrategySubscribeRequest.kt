/*
 * Invoking this object suspends while the network manager's strategy service subscribes with the
 * stored param, returning its BaseEntity result.
 */
package com.calveren.mvp.presenter

import app.network.http.NetWorkCfdManager
import com.calveren.base.entity.BaseEntity

class StrategySubscribeRequest(private val param: String) {
    suspend operator fun invoke(): BaseEntity<Any> {
        return NetWorkCfdManager.getNetWorkCfdManager().strategyService.strategySubscription(param)
    }
}
