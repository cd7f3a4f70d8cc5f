/*
 * Presenter for the strategy detail screen, bound to StrategyDetailActivity through the nullable
 * viewContext. Each call passes launch four lambdas, plus an optional fifth. One shows the loading
 * dialog, one makes the request, one handles the result and one handles a failure;
 * getStrategyDetail also forwards a completion callback. Subscribe and unsubscribe build a
 * token-bearing map and sign it with UrlBuilder.buildSignedQuery before launching. The loading
 * dialog is dismissed only while viewContext is non-null, and server failures toast the returned
 * message.
 */
package com.calveren.mvp.presenter

import android.text.TextUtils
import app.chart.LoadingDialogHelper
import app.chart.UrlBuilder
import app.chart.UserInfoManager
import com.calveren.R
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.NotificationListEntity
import com.calveren.mvp.model.entity.StrategyCurvesListEntity
import com.calveren.mvp.model.entity.StrategyDetailEntity
import com.calveren.mvp.model.entity.UserStrategyAdjListEntity
import com.calveren.mvp.ui.activity.StrategyDetailActivity
import com.zentalia.futures.util.ToastUtils
import java.util.HashMap

/**
 * Holds no state of its own; every method reads viewContext at the moment each lambda runs, so the
 * view may be gone by the time a result arrives.
 */
class StrategyDetailPresenter: BaseCoroutinePresenter<StrategyDetailActivity>() {

    /**
     * showDialog only gates showing the dialog; complete defaults to a no-op and is handed to
     * launch as its last argument.
     */
    fun getStrategyDetail(showDialog:Boolean,id: String,
                          response: (StrategyDetailEntity) -> Unit,
                          complete: () -> Unit = {}) {
        launch(
            {
                if (showDialog){
                    viewContext?.let {
                        LoadingDialogHelper.show(it.supportFragmentManager)
                    }
                }
            },
            {
                // Fully qualified so it names the package-level function rather than this member
                // of the same name.
                com.calveren.mvp.presenter.getStrategyDetail(id)
            },
            { result ->
                if (viewContext != null) {
                    // Dismiss runs whenever the view exists, even when showDialog was false and no
                    // dialog was shown.
                    LoadingDialogHelper.dismiss()
                }
                if (result.isSuccess) {
                    response(result.data)
                } else {
                    ToastUtils.show(result.message)
                }
            },
            {
                if (viewContext != null) {
                    LoadingDialogHelper.dismiss()
                }
                // A failure with no server result shows the network-error text, and only if the
                // view still exists.
                viewContext?.let {   ToastUtils.show(it.getString(R.string.s_network_error_go_setting))}
            },
            complete
        )
    }

    /**
     * Sends the token, strategy id and trade account; failures with status 100012 go to error, all
     * other failures are toasted.
     */
    fun strategySubscribe(
        strategyId: String,
        response: () -> Unit = {},
        error: ((String) -> Unit) = {}
    ) {
        val body = HashMap<String, String>().apply {
            put("userToken", UserInfoManager.getUserToken())
            put("strategyId", strategyId)
            put("hxUserId", UserInfoManager.getHxH5TradeAccount())
        }
        // The signature is computed once, at call time, from the finished map, so no entry may be
        // added after this line.
        val query = UrlBuilder.buildSignedQuery(body)
        launch(
            { viewContext?.let { LoadingDialogHelper.show(it.activity!!.supportFragmentManager) } },
            { StrategySubscribeRequest(query)() },
            { result ->
                if (viewContext != null) LoadingDialogHelper.dismiss()
                if (result.isSuccess) {
                    viewContext?.let { ToastUtils.show(it.getString(R.string.s_sub_success)) }
                    // response is invoked on success even when viewContext is null and no toast
                    // was shown.
                    response.invoke()
                } else {
                    with(result) {
                        // status 100012 hands the message to the error callback instead of a toast
                        if (TextUtils.equals(status, "100012")){
                            error.invoke(result.message)
                        }else{
                            ToastUtils.show(result.message)
                        }
                    }

                }
            },
            {
                if (viewContext != null) LoadingDialogHelper.dismiss()
                viewContext?.let { ToastUtils.show(it.getString(R.string.s_network_error_go_setting)) }
            }
        )
    }

    /**
     * Same flow as strategySubscribe but without the trade account, and every failure status is
     * toasted.
     */
    fun strategyUnSubscribe(strategyId: String, response: () -> Unit = {}) {
        val body = HashMap<String, String>().apply {
            put("userToken", UserInfoManager.getUserToken())
            put("strategyId", strategyId)
        }
        val query = UrlBuilder.buildSignedQuery(body)
        launch(
            { viewContext?.let { LoadingDialogHelper.show(it.activity!!.supportFragmentManager) } },
            { StrategyUnSubscribeRequest(query)() },
            { result ->
                if (viewContext != null) LoadingDialogHelper.dismiss()
                if (result.isSuccess) {
                    viewContext?.let { ToastUtils.show(it.getString(R.string.s_unsub_success)) }
                    response.invoke()
                } else {
                    ToastUtils.show(result.message)
                }
            },
            {
                if (viewContext != null) LoadingDialogHelper.dismiss()
                viewContext?.let { ToastUtils.show(it.getString(R.string.s_network_error_go_setting)) }
            }
        )
    }

    /**
     * No loading dialog or failure handler here; the package-level function fills in the callback,
     * whose two entities may each be null.
     */
    fun getDialogData(response: (UserStrategyAdjListEntity?, NotificationListEntity?) -> Unit) {
        launchMain {
            com.calveren.mvp.presenter.getDialogData(response)
        }
    }

    /**
     * With both times empty the map is {id, curvetype} and isCustomed is 0; with startTime "a" and
     * endTime "" the map is {id, startTime "a", endTime ""} and isCustomed is 1.
     */
    fun getStrategyCurves(
        id: String,
        curvetype: String = "",
        startTime: String = "",
        endTime: String = "",
        response: (StrategyCurvesListEntity) -> Unit
    ) {
        val map = HashMap<String,String>()
        var isCustomed = 0
        map["id"] = id
        // Either time being non-empty selects the custom range, and curvetype is then left out of
        // the map.
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
            map["curvetype"] = curvetype
        }else{
            map["startTime"] = startTime
            map["endTime"] = endTime
            isCustomed = 1
        }

        // Unlike getStrategyDetail, this always shows the loading dialog when the view exists.
        launch(
            { viewContext?.let { LoadingDialogHelper.show(it.supportFragmentManager) } },
            {
                com.calveren.mvp.presenter.getStrategyCurves(isCustomed,map)
            },
            { result ->
                if (viewContext != null) {
                    LoadingDialogHelper.dismiss()
                }
                if (result.isSuccess) {
                    response(result.data)
                } else {
                    ToastUtils.show(result.message)
                }
            },
            {
                if (viewContext != null) {
                    LoadingDialogHelper.dismiss()
                }
                viewContext?.let {   ToastUtils.show(it.getString(R.string.s_network_error_go_setting))}
            }
        )
    }

}
