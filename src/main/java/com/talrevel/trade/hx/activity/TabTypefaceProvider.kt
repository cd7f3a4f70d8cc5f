/*
 * Tells TabSegment to draw unselected tab titles bold and the selected tab title in normal weight.
 */
package com.talrevel.trade.hx.activity

import com.talrevel.stock.ui.component.tabIndicator.TabSegment

/**
 * 声明渲染 [TabSegment] 文字的方法。
 */
class TabTypefaceProvider : TabSegment.TypefaceProvider {
    override fun isSelectedTabBold(): Boolean {
        return false
    }

    override fun isNormalTabBold(): Boolean {
        return true
    }
}
