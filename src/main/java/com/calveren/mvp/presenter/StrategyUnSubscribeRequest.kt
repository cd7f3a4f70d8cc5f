/*
 * Invoking this object suspends while the network manager's strategy service unsubscribes with the
 * stored param, returning the service's BaseEntity result unchanged.
 */
package com.calveren.mvp.presenter

import app.network.http.NetWorkCfdManager
import com.calveren.base.entity.BaseEntity

class StrategyUnSubscribeRequest(private val param: String) {
    suspend operator fun invoke(): BaseEntity<Any> {
        return NetWorkCfdManager.getNetWorkCfdManager().strategyService.strategyUnSubscription(param)
    }
}
