/*
 * Sends an ID card number and name to the user service's realNameAuth call for a dialog view. A
 * loading dialog covers the request and the server message is toasted. The supplied response
 * callback runs only when the result reports success, and network errors show a localized toast
 * instead.
 */
package com.calveren.mvp.presenter

import com.calveren.R
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.ui.dialog.RealNameAuthDialog
import app.chart.LoadingDialogHelper
import app.network.http.NetWorkCfdManager
import com.zentalia.futures.util.ToastUtils

class RealNameAuthDialogPresenter : BaseCoroutinePresenter<RealNameAuthDialog>() {
    /**
     * response defaults to a no-op, so callers that only need the toast can leave it out.
     */
    fun realNameAuth(idCardNo: String, name: String, response: () -> Unit = {}) {
        val params = HashMap<String, String>()
        params["idCardNo"] = idCardNo
        params["name"] = name
        launch(
            before = {
                viewContext?.let {
                    LoadingDialogHelper.show(it.childFragmentManager)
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
