/*
 * Requests one stock's financial data through launch and hands the result to the caller's
 * callbacks, showing a toast on failure.
 */
package com.calveren.mvp.presenter

import com.calveren.R
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.StockFinanceInfoEntity
import com.calveren.mvp.ui.fragment.StockFinanceFragment
import com.zentalia.futures.util.ToastUtils
import app.network.http.NetWorkCfdManager

class StockFinancePresenter : BaseCoroutinePresenter<StockFinanceFragment>() {

    /**
     * @describe 个股财务数据
     */
    fun getStockFinance(innerCode: String, response: (entity: StockFinanceInfoEntity) -> Unit = {}, error: () -> Unit = {}, complete: () -> Unit = {}) {
        // In the success branch, response receives the data only when the reply's isSuccess flag
        // is set.
        launch(
            block = {
                NetWorkCfdManager.getNetWorkCfdManager().getStockApi().getStockFinance(innerCode)
            },
            success = {
                if (it.isSuccess) response(it.data)
                else {
                    // When the server reports a failure, the server's message is toasted and then
                    // the same error callback runs as for a network failure.
                    ToastUtils.show(it.message)
                    error()
                }
            },
            error = {
                viewContext?.let {
                    // Without a viewContext the toast is skipped, but error still runs.
                    ToastUtils.show(it.getString(R.string.s_network_error_go_setting))
                }
                error()
            },
            complete = {
                complete()
            }
        )
    }
}
