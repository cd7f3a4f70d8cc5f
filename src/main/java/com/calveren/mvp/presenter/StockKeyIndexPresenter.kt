/*
 * Fetches a stock's financial data by its inner code on a coroutine and passes the outcome to
 * caller-supplied callbacks, showing a toast when the server reports failure or the request
 * errors.
 */
package com.calveren.mvp.presenter

import com.calveren.R
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.StockFinanceInfoEntity
import com.calveren.mvp.ui.activity.StockKeyIndexActivity
import app.network.http.NetWorkCfdManager
import com.zentalia.futures.util.ToastUtils

class StockKeyIndexPresenter : BaseCoroutinePresenter<StockKeyIndexActivity>() {

    /**
     * Every callback defaults to a no-op, so callers pass only what they need.
     */
    fun getStockFinance(
        innerCode: String,
        response: (StockFinanceInfoEntity) -> Unit = {},
        error: (() -> Unit) = {},
        complete: (() -> Unit) = {}
    ) {
        // On a network error the toast appears only while viewContext is non-null, because the
        // message is read from its string resources.
        launch(block = {
            NetWorkCfdManager.getNetWorkCfdManager().hqService.getStockFinance(innerCode)
        }, success = { it ->
            if (it.isSuccess()) response.invoke(it.data)
            else {
                // A failed server response still calls error, so callers treat server rejections
                // and network failures alike.
                ToastUtils.show(it.message)
                error.invoke()
            }
        }, error = {
            viewContext?.run { ToastUtils.show(getString(R.string.s_network_error_go_setting)) }
            error.invoke()
        }, complete = {
            complete.invoke()
        })
    }
}
