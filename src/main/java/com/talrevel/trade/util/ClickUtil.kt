package com.talrevel.trade.util

import android.view.View

/**
 * Repeated-tap guard of the robot screens: true when the same view was tapped again within the
 * minimum interval (the module's TradeUtil.isFastClick).
 */
object ClickUtil {
    fun isFast(view: View?): Boolean = TradeUtil.isFastClick(view)

    fun isFastDoubleClick(view: View?): Boolean = TradeUtil.isFastClick(view)
}
