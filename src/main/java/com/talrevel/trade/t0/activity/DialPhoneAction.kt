/*
 * Sure-button action for the customer-service dialog: dials the activity's cusServiceTel using the
 * dialog's context.
 */
package com.talrevel.trade.t0.activity

import com.talrevel.trade.df.dialog.TradeCustomerDialog
import app.util3.StringUtils

class DialPhoneAction(
    private val dialog: TradeCustomerDialog,
    private val activity: StrategyDetailsActivity,
) : () -> Unit {
    override fun invoke() {
        dialPhone()
    }

    fun dialPhone() {
        // The number is read when the button fires, not when the dialog was built.
        StringUtils.callPhone(dialog.context, activity.robotLoginInfo?.cusServiceTel)
    }
}
