/*
 * Turns a click into a confirm dialog that shows the activity's customer-service number and, on
 * confirm, dials it through DialPhoneAction.
 */
package com.talrevel.trade.t0.activity

import android.view.View
import com.talrevel.trade.df.dialog.TradeCustomerDialog
import com.talrevel.trade.util.TradeUtil
import com.lxj.xpopup.XPopup

class CustomerServiceClickListener(
    private val activity: StrategyDetailsActivity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Ignore rapid repeated clicks
        if (TradeUtil.instance.isFastClick(view)) return

        val cusServiceTel = activity.robotLoginInfo?.cusServiceTel
        // Stops here when no number is set, so nothing opens.
        if (cusServiceTel.isNullOrEmpty()) return

        val builder = XPopup.Builder(activity)
        val dialog = TradeCustomerDialog(activity).apply {
            setTitle("客服热线")
            // Hyphens display as spaces, e.g. "400-123" shows "400 123"; the number dialled stays
            // unhyphen-stripped.
            setContent(activity.robotLoginInfo?.cusServiceTel!!.replace("-", " "))
            setCancelText("取消")
            setSureText("拨打")
            setSureUnit(DialPhoneAction(this, activity))
        }

        builder
            .asCustom(dialog)
            .show()
    }
}
