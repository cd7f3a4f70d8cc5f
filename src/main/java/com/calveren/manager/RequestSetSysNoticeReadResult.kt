/*
 * Suspends while param goes unchanged to the strategy service's notice-read call, returning the
 * untyped result.
 */
package com.calveren.manager

import app.network.http.NetWorkCfdManager
import com.calveren.base.entity.BaseEntity

suspend fun requestSetSysNoticeReadResult(param: String): BaseEntity<Any> {
    return NetWorkCfdManager.getNetWorkCfdManager().getStrategyService().setSysNoticeRead(param)
}
