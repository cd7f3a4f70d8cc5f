/*
 * Tab typeface provider where only the selected tab is bold; unselected tabs stay regular.
 */
package com.talrevel.trade.df.fragment

import com.talrevel.stock.ui.component.tabIndicator.TabSegment

object TabSegmentCallbackStub : TabSegment.TypefaceProvider {
    override fun isNormalTabBold(): Boolean {
        return false
    }

    override fun isSelectedTabBold(): Boolean {
        return true
    }
}
