/*
 * Fetches, on the IO dispatcher, the first page of up to 20 unread strategy adjustments and then
 * the unread system notices, one request after the other. Each result is kept only when its
 * response reports success and holds a non-empty list. Otherwise, or when a request throws, that
 * result stays null and the error is printed. The callback is then invoked once with both results,
 * either of which may be null.
 */
package com.calveren.mvp.presenter

import app.chart.UrlBuilder
import app.chart.UserInfoManager
import app.network.http.NetWorkCfdManager
import com.calveren.mvp.model.entity.NotificationListEntity
import com.calveren.mvp.model.entity.UserStrategyAdjListEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getDialogData(response: (UserStrategyAdjListEntity?, NotificationListEntity?) -> Unit) {
    var userStrategyAdjListEntity: UserStrategyAdjListEntity? = null
    var notificationListEntity: NotificationListEntity? = null
    try {
        val entity = withContext(Dispatchers.IO) {
            val params = HashMap<String, String>()
            params["userToken"] = UserInfoManager.getUserToken()
            params["pageIndex"] = "1"
            params["pageSize"] = 20.toString()
            params["isRead"] = "0"
            NetWorkCfdManager.getNetWorkCfdManager().strategyService.getUserStrategyAdjList(UrlBuilder.buildSignedQuery(params))
        }
        try {
            if (entity.isSuccess && entity.data.list.isNotEmpty()) {
                userStrategyAdjListEntity = entity.data
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    // This request still runs when the first one failed, because the first one's errors are caught
    // above.
    try {
        val entity = withContext(Dispatchers.IO) {
            NetWorkCfdManager.getNetWorkCfdManager().strategyService.getUnReadSysNotice()
        }
        try {
            if (entity.isSuccess && entity.data.list.isNotEmpty()) {
                notificationListEntity = entity.data
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
    response.invoke(userStrategyAdjListEntity, notificationListEntity)
}
