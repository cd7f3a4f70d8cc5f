/*
 * Callback with one effect: dismissing the shared loading dialog when invoked.
 */
package com.talrevel.trade.hx.fragment

import app.util3.DialogHelper

object ResumeAction : () -> Unit {
    override fun invoke() {
        DialogHelper.instance.dismissLoading()
    }
}
