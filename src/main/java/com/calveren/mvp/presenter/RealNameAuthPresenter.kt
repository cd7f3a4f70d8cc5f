/*
 * Performs the same real-name check as RealNameAuthDialogPresenter, but for an activity view. The
 * ID card number and name go to the user service and a loading dialog covers the request. The
 * server message is toasted, and response runs only when the result reports success.
 */
package com.calveren.mvp.presenter

import com.calveren.R
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.ui.activity.RealNameAuthActivity
import app.chart.LoadingDialogHelper
import app.network.http.NetWorkCfdManager
import com.zentalia.futures.util.ToastUtils

/**
 *    desc   : 实名认证presenter
 */
class RealNameAuthPresenter : BaseCoroutinePresenter<RealNameAuthActivity>() {
    fun realNameAuth(idCardNo: String, name: String, response: () -> Unit = {}) {
        val params = HashMap<String, String>()
        params["idCardNo"] = idCardNo
        params["name"] = name
        launch(
            before = {
                viewContext?.let {
                    // An activity hosts the loading dialog through its supportFragmentManager,
                    // whereas the dialog presenter uses childFragmentManager; the dialog is not
                    // shown when viewContext is null.
                    LoadingDialogHelper.show(it.supportFragmentManager)
                }
                },
            block = { NetWorkCfdManager.getNetWorkCfdManager().UserService().realNameAuth(params) },
            success = {
                ToastUtils.show(it.message)
                if (it.isSuccess()) {
                    response.invoke()
                }
            },
            error = {
                viewContext?.let { context ->
                    ToastUtils.show(context.getString(R.string.s_network_error_go_setting))
                }
            },
            complete = {
                viewContext?.let {
                    LoadingDialogHelper.dismiss()
                }
            }
        )
    }
}
