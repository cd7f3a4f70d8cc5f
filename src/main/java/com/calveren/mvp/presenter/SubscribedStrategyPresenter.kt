/*
 * Sends signed strategy requests for the subscribed-strategy screen: turning push on or off,
 * unsubscribing and loading the subscription list. Each method builds a string map holding the
 * user token plus its own fields, signs it with UrlBuilder.buildSignedQuery, and passes launch
 * five blocks: a start block, the service call, a result handler, a network-error handler and a
 * final block. The push and unsubscribe calls show a loading dialog in the start block and dismiss
 * it in the final block, each only while viewContext is non-null. Callers hear of success only
 * through the response callbacks.
 */
package com.calveren.mvp.presenter

import com.calveren.R
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.StrategySubListEntity
import com.calveren.mvp.ui.fragment.SubscribedStrategyFragment
import app.network.http.NetWorkCfdManager
import app.chart.LoadingDialogHelper
import app.chart.UrlBuilder
import app.chart.UserInfoManager
import com.zentalia.futures.util.ToastUtils

/**
 * 已订阅策略的控制类

 */
class SubscribedStrategyPresenter : BaseCoroutinePresenter<SubscribedStrategyFragment>() {


    /**
     *  设置策略推送
     */
    fun strategyPush(strategyId: String, isPush: Boolean, response: () -> Unit = {}) {
        val map = HashMap<String, String>().apply {
            put("userToken", UserInfoManager.getUserToken())
            put("strategyId", strategyId)
            // The flag goes out as the string "1" for true and "0" for false, because the map
            // holds only strings.
            put("isPush", if (isPush) "1" else "0")
        }
        // The signature covers the whole map, so every parameter must be added before this call.
        val query = UrlBuilder.buildSignedQuery(map)
        launch(
            {
                viewContext?.let {
                    LoadingDialogHelper.show(it.context!!.supportFragmentManager)
                }
            },
            {
                NetWorkCfdManager.getNetWorkCfdManager().strategyService.strategyIsPush(query)
            },
            {
                // The server message is toasted whether or not the call succeeded; response runs
                // only when isSuccess is true.
                ToastUtils.show(it.message)
                if (it.isSuccess) {
                    response()
                }
            },
            {
                viewContext?.let {
                    ToastUtils.show(it.getString(R.string.s_network_error_go_setting))
                }
            },
            {
                // The dialog is dismissed only while a view is attached, the same condition the
                // start block needs to show it.
                if (viewContext != null)
                    LoadingDialogHelper.dismiss()
            }
        )
    }

    /**
     *  取消订阅
     */
    fun strategyUnSubscribe(strategyId: String, response: () -> Unit = {}) {
        val map = HashMap<String, String>().apply {
            put("userToken", UserInfoManager.getUserToken())
            put("strategyId", strategyId)
        }
        val query = UrlBuilder.buildSignedQuery(map)
        launch(
            {
                viewContext?.let {
                    LoadingDialogHelper.show(it.context!!.supportFragmentManager)
                }
            },
            {
                NetWorkCfdManager.getNetWorkCfdManager().strategyService.strategyUnSubscription(query)
            },
            {
                ToastUtils.show(it.message)
                // As in strategyPush, the caller's callback runs only on a successful result,
                // after the message toast.
                if (it.isSuccess)
                    response()
            },
            {
                viewContext?.let {
                    ToastUtils.show(it.getString(R.string.s_network_error_go_setting))
                }
            },
            {
                if (viewContext != null)
                    LoadingDialogHelper.dismiss()
            }
        )
    }


    /**
     * 获取策略设置列表数据
     */
    fun getSubList(response: (StrategySubListEntity) -> Unit = {}, complete: () -> Unit = {}) {

        val map = HashMap<String, String>().apply {
            put("userToken", UserInfoManager.getUserToken())
        }
        val query = UrlBuilder.buildSignedQuery(map)
        // Unlike the other two methods, this one shows no loading dialog, so its start block is
        // empty.
        launch(
            { },
            {
                NetWorkCfdManager.getNetWorkCfdManager().strategyService.getSubscriptList(query)
            },
            {
                if (it.isSuccess) {
                    response(it.data)
                } else {
                    // A failure message is toasted only while a view is attached, but a success
                    // still calls response without that check.
                    if (viewContext != null)
                        ToastUtils.show(it.message)
                }


            },
            {
                viewContext?.let {
                    ToastUtils.show(it.getString(R.string.s_network_error_go_setting))
                }
            },
            {
                // complete is called from the final block with no viewContext check, unlike the
                // dialog dismissal in the other two methods.
                complete()
            }
        )
    }
}
