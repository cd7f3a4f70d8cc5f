/*
 * No-argument callback whose only effect is dismissing the shared loading dialog.
 */
package com.talrevel.trade.hx.fragment

import app.util3.DialogHelper

object RefreshAction : () -> Unit {
    override fun invoke() {
        DialogHelper.instance.dismissLoading()
    }
}
