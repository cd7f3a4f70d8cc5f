/*
 * Suspends while the strategy service requests a trial subscription, returning the untyped wrapped
 * result.
 */
package com.calveren.manager

import app.network.http.NetWorkCfdManager
import com.calveren.base.entity.BaseEntity

suspend fun requestExperStrategySubscriptionBaseResult(): BaseEntity<Any> {
    return NetWorkCfdManager.getNetWorkCfdManager().getStrategyService().strategyTrySubscription("")
}
