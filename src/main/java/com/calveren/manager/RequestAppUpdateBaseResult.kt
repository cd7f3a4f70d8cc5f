/*
 * Suspends while the news service checks the app version, sending fixed id and source values, and
 * returns the wrapped result.
 */
package com.calveren.manager

import app.network.http.NetWorkCfdManager
import com.calveren.base.entity.BaseEntity
import com.calveren.mvp.model.entity.AppVersionEntity
import java.util.HashMap

suspend fun requestAppUpdateBaseResult(): BaseEntity<AppVersionEntity> {
    val params = HashMap<String, String>()
    params["id"] = "2"
    params["source"] = "yyb"
    return NetWorkCfdManager.getNetWorkCfdManager().getNewsService().checkVersion(params)
}
