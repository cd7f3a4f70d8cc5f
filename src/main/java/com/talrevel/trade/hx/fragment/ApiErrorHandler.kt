/*
 * Error callback that ignores the ApiError it receives, including null, and only dismisses the
 * shared loading dialog.
 */
package com.talrevel.trade.hx.fragment

import com.talrevel.base.entity.ApiError

import app.util3.DialogHelper

object ApiErrorHandler : (ApiError?) -> Unit {
    override fun invoke(p1: ApiError?) {
        DialogHelper.instance.dismissLoading()
    }
}
