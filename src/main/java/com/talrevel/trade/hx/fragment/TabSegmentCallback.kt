/*
 * Typeface rule for TabSegment: the selected tab is drawn bold and every other tab keeps normal
 * weight.
 */
package com.talrevel.trade.hx.fragment

import com.talrevel.stock.ui.component.tabIndicator.TabSegment

object TabSegmentCallback : TabSegment.TypefaceProvider {
    override fun isNormalTabBold(): Boolean {
        return false
    }

    override fun isSelectedTabBold(): Boolean {
        return true
    }
}
