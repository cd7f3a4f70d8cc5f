/*
 * Fetches one page of the current user's order records and passes the result to caller callbacks.
 * The request runs through the base presenter's coroutine launch. A reply the server marks as
 * failed shows its message as a toast and calls error. A thrown request error shows a
 * network-error toast when a view is attached and then calls error. Complete is passed through to
 * the launch's complete hook.
 */
package com.calveren.mvp.presenter

import com.calveren.R
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.OrderRecordListEntity
import com.calveren.mvp.ui.activity.OrderRecordActivity
import app.network.http.NetWorkCfdManager
import app.chart.UrlBuilder
import app.chart.UserInfoManager
import com.zentalia.futures.util.ToastUtils

class OrderRecordPresenter:BaseCoroutinePresenter<OrderRecordActivity>(){

    fun getOrderList(
        pageIndex:Int,
        response:(entity: OrderRecordListEntity) -> Unit = {},
        error:() -> Unit = {},
        complete:() -> Unit={}
    ){
        // Only pageIndex varies between calls; the status filter and the page size of 20 are
        // fixed.
        val param = HashMap<String,String>().apply {
            this["userToken"] = UserInfoManager.getUserToken()
            this["orderStatus"] = "0"
            this["pageIndex"] = "$pageIndex"
            this["pageSize"] = "20"
        }
        // The user token is added before signing, so it is covered by the signed query.
        val query = UrlBuilder.buildSignedQuery(param)
        launch(block = {
            NetWorkCfdManager.getNetWorkCfdManager().userService().getOrderRecordList(query)
        },success={
            if (it.isSuccess){
                response(it.data)
            }else{
                ToastUtils.show(it.message)
                error()
            }
        },error={
            viewContext?.let {
                // The toast needs a view context, but error() runs even when no view is attached.
                ToastUtils.show(it.getString(R.string.s_network_error_go_setting))
            }
            error()
        },complete = {
            complete()
        })
    }

}
