package com.calveren.mvp.presenter

import com.calveren.R
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.NotificationListEntity
import com.calveren.mvp.model.entity.StrategyAnalysisListEntity
import com.calveren.mvp.model.entity.UserStrategyAdjListEntity
import com.calveren.mvp.ui.activity.QuantitativeStrategyAnalysisActivity
import app.chart.UrlBuilder
import app.chart.UserInfoManager
import app.network.http.NetWorkCfdManager
import com.zentalia.futures.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QuantitativeStrategyAnalysisPresenter : BaseCoroutinePresenter<QuantitativeStrategyAnalysisActivity>() {
    /**
     * 获取未读的策略调仓与系统通知，请求失败或无数据时对应结果为 null
     * @param response
     */
    fun getDialogData(response: (adjustResult: UserStrategyAdjListEntity?, systemResult: NotificationListEntity?) -> Unit) {
        launchMain {
            var adjustResult: UserStrategyAdjListEntity? = null
            try {
                val baseResult = withContext(Dispatchers.IO) {
                    val map: HashMap<String, String> = HashMap()
                    map["userToken"] = UserInfoManager.getUserToken()
                    map["pageIndex"] = "1"
                    map["pageSize"] = 20.toString()
                    map["isRead"] = "0"
                    NetWorkCfdManager.getNetWorkCfdManager().strategyService.getUserStrategyAdjList(
                        UrlBuilder.buildSignedQuery(
                            map
                        )
                    )
                }
                if (baseResult.isSuccess && !baseResult.data.list.isEmpty())
                    adjustResult = baseResult.data
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            var systemResult: NotificationListEntity? = null
            try {
                val baseResult = withContext(Dispatchers.IO) {
                    NetWorkCfdManager.getNetWorkCfdManager().strategyService.getUnReadSysNotice()
                }
                if (baseResult.isSuccess && !baseResult.data.list.isEmpty())
                    systemResult = baseResult.data
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            response(adjustResult, systemResult)
        }
    }

    /**
     * 分页获取策略分析列表
     * @param pageIndex
     */
    fun getAnalysisList(
        pageIndex: Int,
        response: (entity: StrategyAnalysisListEntity) -> Unit = {},
        error: () -> Unit = {},
        complete: () -> Unit = {},
    ) {
        val map: HashMap<String, String> = HashMap()
        map["pageIndex"] = "$pageIndex"
        map["pageSize"] = 20.toString()

        launch(
            block = { NetWorkCfdManager.getNetWorkCfdManager().newsService.getStrategyAnalysisList(map) },
            success = { result ->
                if (result.isSuccess) response(result.data) else {
                    ToastUtils.show(result.message)
                    error()
                }
            },
            error = {
                viewContext?.let { activity ->
                    ToastUtils.show(activity.getString(R.string.s_network_error_go_setting))
                }
                error()
            },
            complete = {
                complete()
            })
    }
}
