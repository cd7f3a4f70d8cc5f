/*
 * Requests a company's detail by innerCode through the Hq service and passes the outcome to
 * optional caller callbacks, showing a toast on failure.
 */
package com.calveren.mvp.presenter

import com.calveren.R
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.StockCompanyDetailEntity
import com.calveren.mvp.ui.activity.StockCompanyProfileActivity
import app.network.http.NetWorkCfdManager
import com.zentalia.futures.util.ToastUtils

class StockCompanyProfilePresenter : BaseCoroutinePresenter<StockCompanyProfileActivity>() {

    fun getStockCompanyDetail(
        innerCode: String,
        response: (StockCompanyDetailEntity) -> Unit = {},
        error: () -> Unit = {},
        complete: () -> Unit = {}
    ) {
        launch(block = {
            NetWorkCfdManager.getNetWorkCfdManager().getHqService().getCompanyDetail(innerCode)
        }, success = {
            if (it.isSuccess) {
                response.invoke(it.data)
            } else {
                ToastUtils.show(it.message)
                error.invoke()
            }
        }, error = {
            viewContext?.let { viewContext ->
                ToastUtils.show(viewContext.getString(R.string.s_network_error_go_setting))
            }
            error.invoke()
        }, complete = {
            complete.invoke()
        })
    }

}
