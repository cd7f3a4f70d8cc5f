/*
 * Builds string query maps, passes them through UrlBuilder.buildSignedQuery and runs the
 * strategy-service requests inside the presenter's coroutine launch helper. The list request hands
 * its data or failure back through caller-supplied callbacks, while the read-marking request
 * ignores its result.
 */
package com.calveren.mvp.presenter

import android.text.TextUtils
import app.network.http.NetWorkCfdManager
import app.chart.UrlBuilder
import app.chart.UserInfoManager
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.InfoEntity
import com.calveren.mvp.model.entity.UserStrategyAdjMultiItemEntity
import com.calveren.mvp.ui.fragment.AdjustPositionRecordFragment

class AdjustPositionRecordPresenter : BaseCoroutinePresenter<AdjustPositionRecordFragment>() {
    /**
     * 方法名：getUserStrategyAdjList
     * 描述：获取加减仓记录
     */
    fun getUserStrategyAdjList(
        bsType: String, nameOrCode: String, startTime: String, endTime: String,
        response: (InfoEntity<UserStrategyAdjMultiItemEntity>) -> Unit = {},
        error: () -> Unit = {},
        complete: () -> Unit = {}
    ) {
        // bsType is always sent, even when empty, but the other three filters go in only when
        // non-empty, so passing "" for startTime leaves that key out.
        val ad = mutableMapOf<String, String>()
        ad["bsType"] = bsType
        if (!TextUtils.isEmpty(nameOrCode)) {
            ad["nameOrCode"] = nameOrCode
        }
        if (!TextUtils.isEmpty(startTime)) {
            ad["startTime"] = startTime
        }
        if (!TextUtils.isEmpty(endTime)) {
            ad["endTime"] = endTime
        }
        val param = UrlBuilder.buildSignedQuery(ad)
        launch(
            block = { NetWorkCfdManager.getNetWorkCfdManager().getStrategyService().getUserStrategyAdjRecordList(param) },
            success = {
                if (it.isSuccess) {
                    response(it.data)
                } else {
                    // A reply whose isSuccess is false reaches the same error callback as a failed
                    // request, so callers cannot tell the two apart.
                    error()
                }
            },
            error = { error() },
            complete = { complete() }
        )
    }

    /**
     * 方法名：setStrategyAdjustmentRead
     * 描述：设置加减仓数量已读
     */
    fun setStrategyAdjustmentRead() {
        val ad = mutableMapOf<String, String>()
        ad["userToken"] = UserInfoManager.getUserToken()
        ad["isread"] = "1"
        val param = UrlBuilder.buildSignedQuery(ad)
        // Only block is passed, so the reply and any failure are not handled here.
        launch(block = { NetWorkCfdManager.getNetWorkCfdManager().getStrategyService().setStrategyAdjustmentRead(param) })
    }
}
