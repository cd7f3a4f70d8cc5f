/*
 * Tab typeface provider where the selected tab is drawn bold and unselected tabs are not.
 */
package com.talrevel.trade.df.fragment

import com.talrevel.stock.ui.component.tabIndicator.TabSegment

object TabSegmentCallbackImpl : TabSegment.TypefaceProvider {
    override fun isNormalTabBold(): Boolean {
        return false
    }

    override fun isSelectedTabBold(): Boolean {
        return true
    }
}
