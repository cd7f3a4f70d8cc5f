/*
 * Fetches a stock's notices and events over the network for the announcement fragment and hands
 * the results to caller callbacks. Each fetch runs through the base presenter's launch. A reply
 * flagged unsuccessful shows its message as a toast and then calls error. A thrown failure also
 * calls error. Complete is forwarded through launch's complete hook.
 */
package com.calveren.mvp.presenter

import com.calveren.R
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.StockEventListEntity
import com.calveren.mvp.model.entity.StockNoticeListEntity
import com.calveren.mvp.ui.fragment.StockAnnouncementFragment
import com.zentalia.futures.util.ToastUtils
import app.network.http.NetWorkCfdManager

class StockAnnouncementPresenter : BaseCoroutinePresenter<StockAnnouncementFragment>() {

    /**
     * 股票公告
     */
    fun getNoticeList(
        innerCode: String,
        response: (StockNoticeListEntity) -> Unit = {},
        error: () -> Unit = {},
        complete: () -> Unit = {},
    ) {
        // Requests only the first page, five notices at most; the server key is spelled lowercase
        // "innercode".
        val map = hashMapOf<String, String>().apply {
            put("innercode", innerCode)
            put("pageIndex", "1")
            put("pageSize", "5")
        }
        launch(block = {
            NetWorkCfdManager.getNetWorkCfdManager().hqService.getNoticeList(map)
        }, success = {
            if (it.isSuccess) {
                // Passes data straight through without a null check, so callers receive whatever
                // the entity holds.
                response.invoke(it.data)
            } else {
                ToastUtils.show(it.message)
                error.invoke()
            }
        }, error = { _ ->
            viewContext?.let {
                // If viewContext is null the toast is skipped, but error below still runs.
                ToastUtils.show(it.getString(R.string.s_network_error_go_setting))
            }
            error.invoke()
        }, complete = {
            complete.invoke()
        })
    }

    /**
     * 股票事件
     */
    fun getEventList(
        innerCode: String,
        response: (StockEventListEntity) -> Unit = {},
        error: () -> Unit = {},
        complete: () -> Unit = {},
    ) {
        // Events take the code directly, with no paging parameters.
        launch(block = {
            NetWorkCfdManager.getNetWorkCfdManager().hqService.getEventList(innerCode)
        }, success = {
            if (it.isSuccess) {
                response.invoke(it.data)
            } else {
                ToastUtils.show(it.message)
                error.invoke()
            }
        }, error = { _ ->
            viewContext?.let {
                ToastUtils.show(it.getString(R.string.s_network_error_go_setting))
            }
            error.invoke()
        }, complete = {
            complete.invoke()
        })
    }
}
