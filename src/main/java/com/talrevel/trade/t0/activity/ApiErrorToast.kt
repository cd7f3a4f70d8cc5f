/*
 * Usable as an (ApiError?) -> Unit callback; passes the error's message, possibly null, to
 * ToastUtil.showCancel.
 */
package com.talrevel.trade.t0.activity

import com.talrevel.base.entity.ApiError
import app.util3.ToastUtil

object ApiErrorToast : (ApiError?) -> Unit {
    override fun invoke(p1: ApiError?) {
        showError(p1)
    }

    private fun showError(e: ApiError?) {
        ToastUtil.showCancel(e?.message)
    }
}
