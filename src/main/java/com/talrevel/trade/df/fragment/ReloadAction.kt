/*
 * Callback that only dismisses the loading dialog through DialogHelper's instance.
 */
package com.talrevel.trade.df.fragment

import app.util3.DialogHelper

private object ReloadAction : () -> Unit {
    override fun invoke() {
        DialogHelper.instance.dismissLoading()
    }
}
