/*
 * Ignores the ApiError, null or not, and only dismisses the loading dialog.
 */
package com.talrevel.trade.df.fragment

import app.util3.DialogHelper
import com.talrevel.base.entity.ApiError

private object ErrorHandler : (ApiError?) -> Unit {
    override fun invoke(p1: ApiError?) {
        DialogHelper.instance.dismissLoading()
    }
}
