package com.calveren.manager

import app.network.http.NetWorkCfdManager

/**
 * 设置策略调整已读
 */

suspend fun getSetStrategyAdjustmentReadResult(strategyId: String) =
NetWorkCfdManager.getNetWorkCfdManager().strategyService.setStrategyAdjustmentRead(strategyId)
