package com.calveren.mvp.presenter

import android.app.Activity
import app.chart.UrlBuilder
import app.chart.UserInfoManager
import app.network.http.NetWorkCfdManager
import com.zentalia.futures.util.ToastUtils
import com.calveren.R
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.DataReportListEntity
import com.calveren.mvp.model.entity.NotificationListEntity
import com.calveren.mvp.model.entity.UserStrategyAdjListEntity
import com.calveren.mvp.ui.activity.DataResearchReportActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DataResearchReportPresenter : BaseCoroutinePresenter<DataResearchReportActivity>() {

    /**
     * 获取调取策略和系统快讯 是否出数据
     */
    fun getDialogData(
        response: (
            adjustResult: UserStrategyAdjListEntity?, systemResult: NotificationListEntity?
        ) -> Unit,
    ) {
        launchMain {
            var adjustData: UserStrategyAdjListEntity? = null
            try {
                val httpUserStrategyAdjResult = withContext(Dispatchers.IO) {
                    NetWorkCfdManager.getNetWorkCfdManager().strategyService.getUserStrategyAdjList(
                        UrlBuilder.buildSignedQuery(hashMapOf<String, String>().apply {
                            this["userToken"] = UserInfoManager.getUserToken() //用户登录后的唯一凭证
                            // Only the first page of up to 20 entries is requested.
                            this["pageIndex"] = "1"
                            this["pageSize"] = "20"
                            this["isRead"] = "0"
                        })
                    )
                }
                // An empty list is treated like a failure and leaves adjustData null.
                if (httpUserStrategyAdjResult.isSuccess) {
                    if (httpUserStrategyAdjResult.data.list.isNotEmpty()) {
                        adjustData = httpUserStrategyAdjResult.data
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }

            var notificationData: NotificationListEntity? = null

            // Kept in its own try so a failure of the adjustment request does not stop the
            // notification request.
            try {
                val httpNotificationResult = withContext(Dispatchers.IO) {
                    NetWorkCfdManager.getNetWorkCfdManager().strategyService.getUnReadSysNotice()
                }
                if (httpNotificationResult.isSuccess) {
                    if (httpNotificationResult.data.list.isNotEmpty()) {
                        notificationData = httpNotificationResult.data
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }

            // Runs after both requests, even if both fail, with null for any request that threw,
            // was not successful or returned an empty list.
            response(
                adjustData, notificationData
            )
        }
    }

    /**
     * 获取数据研报列表
     */
    fun getDataReportList(
        pageIndex: Int,
        response: (entity: DataReportListEntity) -> Unit = {},
        error: () -> Unit = {},
        complete: () -> Unit = {},
    ) {
        launch({ }, {
            NetWorkCfdManager.getNetWorkCfdManager().newsService.getDataReportListEntity(hashMapOf<String, String>().apply {
                this["pageIndex"] = pageIndex.toString()
                // The page size is fixed at 20, so callers only choose the page index.
                this["pageSize"] = 20.toString()
            })
        }, {
            // A non-success response shows the server message, then calls error() like the
            // exception path below.
            if (it.isSuccess) {
                response(
                    it.data
                )
            } else {
                ToastUtils.show(it.message)
                error()
            }
        }, {
            // The string needs an Activity, so other view contexts get no toast, but error() still
            // runs.
            if (viewContext is Activity) {
                (viewContext as Activity).let { activity ->
                    ToastUtils.show(activity.getString(R.string.s_network_error_go_setting))
                }
            }
            error()
        }, {
            complete()
        })
    }

}
