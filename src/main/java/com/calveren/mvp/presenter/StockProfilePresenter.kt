/*
 * Loads a stock's F10 data through the shared network manager's quote service inside the base
 * presenter's launch helper, and passes the outcome to caller-supplied callbacks; every callback
 * defaults to a no-op, so callers pass only those they need.
 */
package com.calveren.mvp.presenter

import com.calveren.R
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.StockF10Entity
import com.calveren.mvp.ui.fragment.StockProfileFragment
import app.network.http.NetWorkCfdManager
import com.zentalia.futures.util.ToastUtils

class StockProfilePresenter : BaseCoroutinePresenter<StockProfileFragment>() {
    fun getStockF10(
        innerCode: String,
        response: (entity: StockF10Entity) -> Unit = {},
        error: () -> Unit = {},
        complete: () -> Unit = {}
    ) {
        launch(block = {
            NetWorkCfdManager.getNetWorkCfdManager().hqService.getF10(innerCode)
        }, success = {
            if (it.isSuccess) response(it.data) else {
                // A reply whose isSuccess is false counts as a failure: its own message is
                // toasted, then error runs as for a network fault.
                ToastUtils.show(it.message)
                error()
            }
        }, error = {
            // The toast needs an attached view; the error callback runs either way
            viewContext?.let {
                ToastUtils.show(it.getString(R.string.s_network_error_go_setting))
            }
            error()
        }, complete = {
            complete()
        })
    }
}
