/*
 * Sends a nickname change to the user service through the base presenter's launch, showing a
 * loading dialog while the view is an AlertNickNameActivity. The server message is toasted, and
 * the callback runs only when the result reports success.
 */
package com.calveren.mvp.presenter

import com.calveren.R
import com.talrevel.base.network.exception.ApiException
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.ui.activity.AlertNickNameActivity
import app.chart.LoadingDialogHelper
import app.network.http.NetWorkCfdManager
import com.zentalia.futures.util.ToastUtils

class AlertNickNamePresenter : BaseCoroutinePresenter<AlertNickNameActivity>() {
    /**
     * response defaults to a no-op, so callers that only need the toast can omit it.
     */
    fun requestSetNickName(nickName: String, response: () -> Unit = {}) {
        launch(
            before = {
                if (this@AlertNickNamePresenter.viewContext is AlertNickNameActivity)
                    LoadingDialogHelper.show((this@AlertNickNamePresenter.viewContext as AlertNickNameActivity).supportFragmentManager)
            }, block = {
                NetWorkCfdManager.getNetWorkCfdManager().getUserService().setNickName(nickName)
            },
            success = {
                ToastUtils.show(it.message)
                if (it.isSuccess)
                    response.invoke()
            },
            error = { _: ApiException ->
                this@AlertNickNamePresenter.viewContext?.let {
                    // The ApiException details are ignored; a generic network-error toast shows
                    // only while a view is attached.
                    ToastUtils.show(it.getString(R.string.s_network_error_go_setting))
                }
            },
            complete = {
                if (this@AlertNickNamePresenter.viewContext is AlertNickNameActivity)
                    LoadingDialogHelper.dismiss()
            })
    }
}
