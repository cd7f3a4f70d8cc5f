/*
 * Requests the coupons matching a member level and duration through the user service inside the
 * presenter's coroutine launch, then routes the reply to the caller's callbacks, with toasts shown
 * on failure.
 */
package com.calveren.mvp.presenter

import com.calveren.R
import com.calveren.base.presenter.BaseCoroutinePresenter
import com.calveren.mvp.model.entity.CouponListEntity
import com.calveren.mvp.ui.dialog.SelectCouponDialog
import app.network.http.NetWorkCfdManager
import com.zentalia.futures.util.ToastUtils

/**
 * @Description 选择优惠券表达器
 */
class SelectCouponPresenter : BaseCoroutinePresenter<SelectCouponDialog>(){

    /**
     * Both callbacks default to no-ops, and error fires for a rejected reply and for a thrown
     * request alike.
     */
    fun getCouponList(levelId: String, duration: String, response: (CouponListEntity) -> Unit = {}, error: () -> Unit = {}) {
        // useStatus is always sent as "0"; only levelId and duration vary.
        launch(block = {
            val map = HashMap<String, String>()
            //优惠券使用状态
            map["useStatus"] = "0"
            //会员等级
            map["levelId"] = levelId
            //会员时长
            map["duration"] = duration
            NetWorkCfdManager.getNetWorkCfdManager().userService.getCoupons(map)
        }, success = {
            if (it.isSuccess) {
                response(it.data)
            } else {
                // A reply whose isSuccess is false shows the server's message before calling
                // error.
                ToastUtils.showToast(it.message)
                error()
            }
        }, error = { e ->
            viewContext?.let { dialog -> ToastUtils.showToast(dialog.getString(R.string.s_network_error_go_setting)) }
            error()
        })
    }

}
