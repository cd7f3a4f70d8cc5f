/*
 * Loads one page of strategy subscription log entries for the subscription record fragment,
 * sending a signed token-and-paging query through the presenter's coroutine launcher and passing
 * the outcome to caller callbacks.
 */
package com.calveren.mvp.presenter

import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.StrategySubLogListEntity
import com.calveren.mvp.ui.fragment.SubscriptionRecordFragment
import app.chart.UrlBuilder
import app.chart.UserSession
import app.network.http.NetWorkCfdManager

class SubscriptionRecordPresenter : BaseCoroutinePresenter<SubscriptionRecordFragment>() {

    fun getStrategySubLogList(
        pageIndex: Int,
        response: (StrategySubLogListEntity) -> Unit = { },
        error: () -> Unit = { },
        complete: () -> Unit = { },
    ) {
        // 构建请求参数
        val paramsMap = HashMap<String, String>()
        paramsMap["userToken"] = UserSession.getToken()
        paramsMap["pageIndex"] = pageIndex.toString()
        // Page size is fixed at 20; callers choose only the page index.
        paramsMap["pageSize"] = 20.toString()
        val param = UrlBuilder.buildSignedQuery(paramsMap)

        launch (
            block = {
                NetWorkCfdManager.getNetWorkCfdManager().strategyService.getStrategySubLog(param)
            },
            success = { it ->
                if (it.isSuccess)
                    response(it.data)
                else
                    error()
            },
            error = {
                error()
            },
            complete = {
                complete()
            }
        )
    }

}
