/*
 * Fetches member-center data and user info from the userService of NetWorkCfdManager, each time by
 * passing lambdas for the request and its outcomes to the inherited launch. When the response has
 * isSuccess set, the caller's response lambda receives its data. Otherwise the response message is
 * toasted, and the error lambda toasts a network-error string. Lambdas that need the activity go
 * through viewContext?.run, so they do nothing while viewContext is null.
 */
package com.calveren.mvp.presenter

import app.network.http.NetWorkCfdManager
import app.chart.LoadingDialogHelper
import com.zentalia.futures.util.ToastUtils
import com.calveren.R
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.MemberCenterEntity
import com.calveren.mvp.model.entity.UserInfoEntity
import com.calveren.mvp.ui.activity.VIPCenterActivity

class VIPCenterPresenter : BaseCoroutinePresenter<VIPCenterActivity>() {

    fun getmemberCenter(
        showDialog: Boolean,
        response: (entity: MemberCenterEntity) -> Unit = {},
        complete: () -> Unit = {}
    ) {
        launch(
            before = {
                if (showDialog) {
                    // The dialog is shown only when showDialog is true, yet the complete lambda
                    // calls dismiss in every case.
                    viewContext?.run { LoadingDialogHelper.show(supportFragmentManager) }
                }
            },
            block = {
                NetWorkCfdManager.getNetWorkCfdManager()
                    .userService
                    .getUserMemberCenter()
            },
            success = {
                if (it.isSuccess) {
                    response(it.data)
                } else {
                    ToastUtils.showToast(it.message)
                }
            },
            error = {
                viewContext?.run {
                    ToastUtils.showToast(getString(R.string.s_network_error_go_setting))
                }
            },
            complete = {
                viewContext?.run { LoadingDialogHelper.dismiss() }
                complete()
            }
        )
    }

    fun getUserInfo(
        response: (entity: UserInfoEntity) -> Unit = {},
    ) {
        // Unlike getmemberCenter, no before or complete lambda is passed here, so no loading
        // dialog is shown or dismissed and the caller gets no completion callback.
        launch(
            block = {
                NetWorkCfdManager.getNetWorkCfdManager()
                    .userService
                    .getUserInfo()
            },
            success = {
                if (it.isSuccess) {
                    response(it.data)
                } else {
                    ToastUtils.showToast(it.message)
                }
            },
            error = {
                viewContext?.run {
                    ToastUtils.showToast(getString(R.string.s_network_error_go_setting))
                }
            }
        )
    }

}
