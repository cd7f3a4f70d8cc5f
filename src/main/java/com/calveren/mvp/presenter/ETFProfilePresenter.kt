/*
 * Fetches ETF F10 data for an inner code through a coroutine launch and passes the outcome to
 * caller callbacks, showing a toast on either kind of failure.
 */
package com.calveren.mvp.presenter

import com.calveren.R
import com.calveren.base.entity.BaseEntity
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.ETFF10Entity
import com.calveren.mvp.ui.fragment.ETFProfileFragment
import com.zentalia.futures.util.ToastUtils
import app.network.http.NetWorkCfdManager

class ETFProfilePresenter : BaseCoroutinePresenter<ETFProfileFragment>() {
    fun getETFF10(innerCode: String, response: (ETFF10Entity) -> Unit = {},
                  error: () -> Unit = {}, complete: () -> Unit = {}) {
        // A reply that arrives counts as success here even when the server rejects it, so the
        // isSuccess check below chooses between response and error.
        launch(block = { NetWorkCfdManager.getNetWorkCfdManager().getService().getEtfF10(innerCode) },
                success = { dataEntity: BaseEntity<ETFF10Entity> ->
                    if (dataEntity.isSuccess) {
                        response(dataEntity.data)
                    } else {
                        // Shows the server's own message before the caller's error callback runs.
                        ToastUtils.showToast(dataEntity.message)
                        error()
                    }
                },
                error = {
                    viewContext?.let { ToastUtils.showToast(it.getString(R.string.s_network_error_go_setting)) }
                    error()
                },
                complete = complete)
    }
}
