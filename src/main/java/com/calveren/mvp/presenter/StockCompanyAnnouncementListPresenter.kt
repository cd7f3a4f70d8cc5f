/*
 * Fetches one page of a stock's company notices and hands the outcome to caller-supplied
 * callbacks, toasting a message on each failure path.
 */
package com.calveren.mvp.presenter

import app.network.http.NetWorkCfdManager
import com.zentalia.futures.util.ToastUtils
import com.calveren.R
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.StockNoticeListEntity
import com.calveren.mvp.ui.activity.StockCompanyAnnouncementListActivity

class StockCompanyAnnouncementListPresenter : BaseCoroutinePresenter<StockCompanyAnnouncementListActivity>() {
    /**
     * All three callbacks default to no-ops, so callers pass only the ones they need.
     */
    fun getNoticeList(innerCode:String, pageIndex:Int, response: (StockNoticeListEntity) -> Unit = {}, error: () -> Unit = {}, complete: () -> Unit = {}) {
        val map = HashMap<String, String>()
        map["innercode"] = innerCode
        map["pageIndex"] = pageIndex.toString()
        // The page size is fixed at 20 for every request.
        map["pageSize"] = 20.toString()
        launch(block = {
            NetWorkCfdManager.getNetWorkCfdManager().getHqService().getNoticeList(map)
        }, success = {
            if (it.isSuccess) {
                response(it.data)
            } else {
                // A reply with isSuccess false also ends in the caller's error callback, after
                // showing the server's message.
                ToastUtils.showMsg(it.message)
                error()
            }
        }, error = {
            viewContext?.let { activity ->
                ToastUtils.showMsg(activity.getString(R.string.s_network_error_go_setting))
            }
            error()
        }, complete = {
            complete()
        })
    }
}
