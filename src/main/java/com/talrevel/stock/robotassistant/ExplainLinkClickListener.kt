/*
 * Opens the clicked view's tag as a web page through StockNavigator, with an empty second
 * argument; an unset tag does nothing.
 */
package com.talrevel.stock.robotassistant

import android.view.View

import com.talrevel.stock.data.manager.StockNavigator

object ExplainLinkClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        val explainLink = v.tag
        if (explainLink != null) {
            StockNavigator.openWebPage(explainLink as String, "")
        }
    }
}
