/*
 * Suspends while the news service fetches app info, returning the wrapped result as received.
 */
package com.calveren.manager

import app.network.http.NetWorkCfdManager
import com.calveren.base.entity.BaseEntity
import com.calveren.mvp.model.entity.AppInfoEntity

suspend fun requestAppInfoResult(): BaseEntity<AppInfoEntity> {
    return NetWorkCfdManager.getNetWorkCfdManager().getNewsService().getAppInfo()
}
