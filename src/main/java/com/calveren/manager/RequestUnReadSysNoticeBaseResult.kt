/*
 * Suspends while the strategy service fetches unread system notices with no arguments, returning
 * the wrapped notification list.
 */
package com.calveren.manager

import app.network.http.NetWorkCfdManager
import com.calveren.base.entity.BaseEntity
import com.calveren.mvp.model.entity.NotificationListEntity

suspend fun requestUnReadSysNoticeBaseResult(): BaseEntity<NotificationListEntity> {
    return NetWorkCfdManager.getNetWorkCfdManager().getStrategyService().getUnReadSysNotice()
}
