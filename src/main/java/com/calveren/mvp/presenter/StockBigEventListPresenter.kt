/*
 * Fetches a stock's event list through the hq service and passes the reply to caller callbacks,
 * showing a toast when the reply is unsuccessful or the request fails.
 */
package com.calveren.mvp.presenter

import com.zentalia.futures.util.ToastUtils
import app.network.http.NetWorkCfdManager
import com.calveren.R
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.StockEventListEntity
import com.calveren.mvp.ui.activity.StockBigEventListActivity

class StockBigEventListPresenter : BaseCoroutinePresenter<StockBigEventListActivity>() {

    /**
     * The callbacks default to no-ops, so callers pass only the ones they need.
     */
    fun getEventList(
        innerCode: String,
        response: (entity: StockEventListEntity) -> Unit = {},
        error: () -> Unit = {},
        complete: () -> Unit = {}
    ) {
        launch(block = {
            NetWorkCfdManager.getNetWorkCfdManager().hqService.getEventList(innerCode)
        }, success = {
            if (it.isSuccess) {
                response(it.data)
            }else{
                ToastUtils.show(it.message)
                error()
            }
        }, error = {
            viewContext?.run {
                ToastUtils.show(getString(R.string.s_network_error_go_setting))
            }
            error()
        }, complete = {
            complete()
        })
    }
}
