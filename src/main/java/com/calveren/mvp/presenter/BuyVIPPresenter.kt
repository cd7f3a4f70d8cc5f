/*
 * Runs the VIP purchase flow for BuyVIPActivity: it fetches pay types and price cycles, creates a
 * member order, turns an order id into an Alipay order, sends a notify, and then polls the order
 * status. Every request goes through the base presenter's launch helpers. In each one, block makes
 * the network call and success or error hands the result to a caller callback or shows a toast.
 * The member order, Alipay order and notify requests first sign their parameters with
 * UrlBuilder.buildSignedQuery. The only state held is queryJob, which lets cancelAlipayQuery stop
 * the loop started by requestAlipayQuery.
 */
package com.calveren.mvp.presenter

import android.text.TextUtils

import app.chart.LoadingDialogHelper
import app.chart.UrlBuilder
import app.chart.UserInfoManager
import app.network.http.NetWorkCfdManager

import com.calveren.R
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.AlipayOrderEntity
import com.calveren.mvp.model.entity.AlipayOrderQueryEntity
import com.calveren.mvp.model.entity.MemberOrderEntity
import com.calveren.mvp.model.entity.PayTypeEntity
import com.calveren.mvp.model.entity.VipCycleEntity
import com.calveren.mvp.ui.activity.BuyVIPActivity

import com.zentalia.futures.util.ToastUtils

import kotlinx.coroutines.Job

class BuyVIPPresenter : BaseCoroutinePresenter<BuyVIPActivity>() {

    /**
     * Uses launch's showLoading flag for the loading dialog rather than before/complete hooks. A
     * non-success response only toasts the server message, and response is not called.
     */
    fun requestGetPayType(response: (PayTypeEntity) -> Unit = {}) {
        launch(
            block = {
                NetWorkCfdManager.getNetWorkCfdManager().getPayService().getPayTypes()
            },
            success = {
                if (it.isSuccess) {
                    response(it.data)
                } else {
                    ToastUtils.show(it.message)
                }
            },
            error = {
                viewContext?.let { context ->
                    ToastUtils.show(context.getString(R.string.s_network_error_go_setting))
                }
            },
            showLoading = true
        )
    }

    fun requestMemberOrder(
        levelId: String,
        pricesId: String,
        couponId: String,
        payType:Int,
        response: (MemberOrderEntity) -> Unit = {},
        couponFail: () -> Unit = {},
    ) {
        // All five values go into one map, which is signed as a single query string, so each key
        // must be set before buildSignedQuery runs. payType is stored as text, so 2 becomes "2".
        val map = HashMap<String, String>()
        map["levelId"] = levelId
        map["pricesId"] = pricesId
        map["couponId"] = couponId
        map["payType"] = payType.toString()
        map["userToken"] = UserInfoManager.getUserToken()
        val encryptStr = UrlBuilder.buildSignedQuery(map)
        launch(
            before = {
                viewContext?.let {
                    LoadingDialogHelper.show(it.supportFragmentManager)
                }
            },
            block = {
                NetWorkCfdManager.getNetWorkCfdManager().getUserService().getMemberOrder(encryptStr)
            },
            success = {
                if (viewContext != null) {
                    // The dialog is dismissed only when viewContext is non-null, which matches the
                    // before hook, since that hook only shows it then. The error path repeats the
                    // same dismissal.
                    LoadingDialogHelper.dismiss()
                }
                if (it.isSuccess) {
                    response(it.data)
                } else {
                    ToastUtils.show(it.message)
                    // Status "100013" also calls couponFail after the toast, so the caller can
                    // react to that case. Any other failure status only toasts.
                    if (TextUtils.equals(it.status, "100013")) {
                        couponFail()
                    }
                }
            },
            error = {
                if (viewContext != null) {
                    LoadingDialogHelper.dismiss()
                }
                viewContext?.let {
                    ToastUtils.show(it.getString(R.string.s_network_error_go_setting))
                }
            }
        )
    }

    fun requestAlipayApp(
        orderId: String,
        response: (AlipayOrderEntity) -> Unit = {},
    ) {
        // Only the order id is signed here, under the key "orderid"; the resulting Alipay order
        // data is passed to response.
        val map = HashMap<String, String>()
        map["orderid"] = orderId
        val encryptStr = UrlBuilder.buildSignedQuery(map)
        launch(
            before = {
                viewContext?.let {
                    LoadingDialogHelper.show(it.supportFragmentManager)
                }
            },
            block = {
                NetWorkCfdManager.getNetWorkCfdManager().getPayService().createAlipayOrder(encryptStr)
            },
            success = {
                if (viewContext != null) {
                    LoadingDialogHelper.dismiss()
                }
                if (it.isSuccess) {
                    response(it.data)
                } else {
                    ToastUtils.show(it.message)
                }
            },
            error = {
                if (viewContext != null) {
                    LoadingDialogHelper.dismiss()
                }
                viewContext?.let {
                    ToastUtils.show(it.getString(R.string.s_network_error_go_setting))
                }
            }
        )
    }


    fun requestAliPayNotify(
        orderId: String,
    ) {
        val map = HashMap<String, String>()
        map["orderid"] = orderId
        val encryptStr = UrlBuilder.buildSignedQuery(map)
        // Launched with no success or error callback, so this presenter ignores both the result
        // and any failure.
        launch(
            block = {
                NetWorkCfdManager.getNetWorkCfdManager().getPayService().alipayNotify(encryptStr)
            },
        )
    }

    /**
     * Each requestAlipayQuery call overwrites this job, so cancelAlipayQuery only stops the most
     * recently started loop.
     */
    private var queryJob: Job? = null
    fun requestAlipayQuery(
        orderid: String,
        response: (AlipayOrderQueryEntity) -> Unit = {},
        error: () -> Unit = {},
    ) {
        // launchLoop repeats the query with a loopDelay of 1500. The orderid is passed as is, not
        // signed. Both a non-success response and a thrown error call the caller's error callback,
        // which receives no detail about the failure.
        queryJob = launchLoop(
            block = {
                NetWorkCfdManager.getNetWorkCfdManager().getPayService().alipayQuery(
                    orderid
                )
            },
            success = {
                if (it.isSuccess) {
                    response(it.data)
                } else {
                    error()
                }
            },
            error = {
                error()
            },
            loopDelay = 1500
        )
    }

    /**
     * closeJob is given whatever queryJob holds, which is null if no query was ever started.
     */
    fun cancelAlipayQuery() {
        closeJob(queryJob)
    }
    fun getVipCycle(levelId: String,response:(VipCycleEntity)->Unit={}){
        // Unlike the order requests, dismissal sits in complete rather than in success and error,
        // so one hook closes the dialog after either outcome. levelId is passed to getPriceList
        // directly, not signed.
        launch(
            before = {
                viewContext?.let {
                    LoadingDialogHelper.show(it.supportFragmentManager)
                }
            },
            block = {
                NetWorkCfdManager.getNetWorkCfdManager().getPayService().getPriceList(levelId)
            },
            success = {
                if (it.isSuccess) {
                    response(it.data)
                } else {
                    ToastUtils.show(it.message)
                }
            },
            error = {
                viewContext?.let {
                    ToastUtils.show(it.getString(R.string.s_network_error_go_setting))
                }
            },
            complete = {
                if (viewContext != null) {
                    LoadingDialogHelper.dismiss()
                }
            }
        )
    }
}
