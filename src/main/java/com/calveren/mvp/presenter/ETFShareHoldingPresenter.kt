/*
 * Fetches ETF position statistics for one instrument code via the coroutine launch helper. A
 * successful payload goes to response, while a business failure or a network error shows a toast
 * and calls error. complete is passed on to launch's own complete hook.
 */
package com.calveren.mvp.presenter

import com.calveren.R
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.ETFPositionEntity
import com.calveren.mvp.ui.fragment.ETFShareHoldingFragment
import app.network.http.NetWorkCfdManager
import com.zentalia.futures.util.ToastUtils

/**
 * ETF份额持有统计
 */
class ETFShareHoldingPresenter : BaseCoroutinePresenter<ETFShareHoldingFragment>() {

    /**
     * The callbacks default to no-ops, so callers pass only the ones they need.
     */
    fun getETFPosition(
        innerCode: String,
        response: (ETFPositionEntity) -> Unit = {},
        error: () -> Unit = {},
        complete: () -> Unit = {}
    ) {
        launch(
            block = {
                NetWorkCfdManager.getNetWorkCfdManager().getHqService().getEtfPosition(innerCode)
            }, success = { entity ->
                if (entity.isSuccess) {
                    response(entity.data)
                } else {
                    // Shows the server's message, then calls error() so callers handle a rejected
                    // request like a network failure.
                    ToastUtils.showToast(entity.message)
                    error()
                }
            }, error = {
                // Network failure: point the user to the network settings
                viewContext?.getString(R.string.s_network_error_go_setting)?.let { ToastUtils.showToast(it) }
                error()
            }, complete = {
                complete()
            })
    }
}
