/*
 * Requests a stock's dividend records from the quote service and routes the outcome to the
 * caller's response, error and complete callbacks.
 */
package com.calveren.mvp.presenter

import com.calveren.R
import com.talrevel.base.network.exception.ApiException
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.StockBonusEntity
import com.calveren.mvp.ui.activity.StockDividendsListActivity
import app.network.http.NetWorkCfdManager
import com.zentalia.futures.util.ToastUtils

class StockDividendsListPresenter: BaseCoroutinePresenter<StockDividendsListActivity>() {

    /**
     * Loads the dividend records of the stock identified by [innerCode].
     */
    fun getStockBonus(
        innerCode: String,
        response: (entity: StockBonusEntity) -> Unit = {},
        error: () -> Unit = {},
        complete: () -> Unit = {}
    ) {
        launch({ }, {
            val quoteApi = NetWorkCfdManager.getNetWorkCfdManager().getHqService()
            quoteApi.getBonusMore(innerCode)
        }, {
            // An unsuccessful reply shows its server message and calls error, so response only
            // receives data from a successful one.
            if (it.isSuccess) {
                response.invoke(it.data)
            } else {
                ToastUtils.show(it.message)
                error()
            }
        }, { _: ApiException ->
            viewContext?.apply {
                // Skipped when viewContext is null, since the string resource needs it; error
                // still runs.
                ToastUtils.show(getString(R.string.s_network_error_go_setting))
            }
            error()
        }, {
            // Defaults to an empty lambda, so callers may omit it.
            complete.invoke()
        })
    }
}
