/*
 * Fetches paged notification lists and marks system notices read through the strategy service,
 * running each request through the base presenter's launch with success, error and complete
 * handlers. getNotificationList sends its parameters as strings, passes data on when the response
 * reports success, and otherwise toasts a message before calling the caller's error callback.
 * setSysNoticeRead sends a signed query and ignores the result.
 */
package com.calveren.mvp.presenter

import app.chart.UrlBuilder
import app.chart.UserInfoManager
import app.network.http.NetWorkCfdManager
import com.zentalia.futures.util.ToastUtils
import com.calveren.R
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.NotificationListEntity
import com.calveren.mvp.ui.fragment.NotificationListFragment

class NotificationListPresenter : BaseCoroutinePresenter<NotificationListFragment>() {

    /**
     * All callbacks default to no-ops, and error runs both for a server-reported failure and for a
     * failed request.
     */
    fun getNotificationList(
        type: Int,
        pageIndex: Int,
        response: (NotificationListEntity) -> Unit = {},
        error: () -> Unit = {},
        complete: () -> Unit = {}
    ) {
        val params = HashMap<String, String>()
        params["type"] = type.toString()
        params["pageIndex"] = pageIndex.toString()
        // Page size is fixed at 20, so pageIndex 2 asks for items 21–40 if indexing starts at 1.
        params["pageSize"] = 20.toString()
        launch(block = {
            NetWorkCfdManager.getNetWorkCfdManager().strategyService.getMyMsgList(params)
        }, success = { it ->
            if (it.isSuccess) {
                response(it.data)
            } else {
                ToastUtils.show(it.message)
                error()
            }
        }, error = {
            // The view may already be detached when the request fails
            viewContext?.apply {
                ToastUtils.show(getString(R.string.s_network_error_go_setting))
            }
            error()
        }, complete = {
            complete()
        })
    }

    fun setSysNoticeRead() {
        val params: MutableMap<String, String> = HashMap()
        val userToken = UserInfoManager.getUserToken()
        params["userToken"] = userToken
        params["isread"] = "1"
        // No handlers are passed to launch, so any failure of this request is not shown to the
        // user.
        val param = UrlBuilder.buildSignedQuery(params)
        launch(block = {
            NetWorkCfdManager.getNetWorkCfdManager().strategyService.setSysNoticeRead(param)
        })
    }
}
