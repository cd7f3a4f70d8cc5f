/*
 * Suspends while the strategy service fetches strategy adjustments, first turning the user token,
 * paging values and read filter into a signed query string.
 */
package com.calveren.manager

import app.chart.UrlBuilder
import app.chart.UserInfoManager
import app.network.http.NetWorkCfdManager
import com.calveren.base.entity.BaseEntity
import com.calveren.mvp.model.entity.UserStrategyAdjListEntity
import java.util.HashMap

suspend fun requestUnReadStrategyAdjustmentBaseResult(): BaseEntity<UserStrategyAdjListEntity> {
    val params = HashMap<String, String>()
    val userToken = UserInfoManager.getUserToken()
    params["userToken"] = userToken
    params["pageIndex"] = "1"
    params["pageSize"] = 20.toString()
    params["isRead"] = "0"
    // Built only after all four entries are set, because entries added later would be left out of
    // the query.
    val signedQuery = UrlBuilder.buildSignedQuery(params)
    return NetWorkCfdManager.getNetWorkCfdManager().getStrategyService().getUserStrategyAdjList(signedQuery)
}
