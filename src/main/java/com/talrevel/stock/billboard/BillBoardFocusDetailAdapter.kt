/*
 * Fills each stock row with its name and code, an optional three-day tag, the first tag name, the
 * buy and net amounts coloured by their value, and the circulating-share ratio. Items are typed as
 * Any, and convert casts each one to StockAttend before binding.
 */
package com.talrevel.stock.billboard

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.BillBoardForce
import com.talrevel.stock.image.basic.ColorUtil

class BillBoardFocusDetailAdapter:BaseQuickAdapter<Any,BaseViewHolder>(R.layout.layout_biliborad_rank_list_item) {

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        // Throws if the holder is null or the item is not a StockAttend.
        bindStockItem(helper!!, item as BillBoardForce.StockAttendInfo.StockAttend)
    }

    protected fun bindStockItem(helper: BaseViewHolder, item: BillBoardForce.StockAttendInfo.StockAttend) {
        helper.setText(R.id.stockName, item.stockName)
        helper.setText(R.id.stockSymbol, item.stockCode)
        // Passing true shows the view; the three-day tag appears only when isThirdDays() returns
        // 1.
        helper.setGone(R.id.tag3day, item.isThirdDays() == 1)
        // Only the first tag name is shown, and the label is hidden when there are no tags.
        if (item.tagName.isEmpty()) {
            helper.setGone(R.id.stockDes, false)
        } else {
            helper.setGone(R.id.stockDes, true)
            helper.setText(R.id.stockDes, item.tagName[0])
        }
        helper.setText(R.id.upDownRate, item.buyAmount)
        // The colour is derived from the same string that is displayed.
        helper.setTextColor(R.id.upDownRate, ColorUtil.getValueColor(item.buyAmount))

        helper.setText(R.id.pureBuyCount, item.netAmount)
        helper.setTextColor(R.id.pureBuyCount, ColorUtil.getValueColor(item.netAmount))
        helper.setText(R.id.biliboradAnalyze, item.ltpRate)
        // The row's own divider is set invisible, so it keeps its space but is not drawn.
        helper.setVisible(R.id.dividerLine, false)
    }
}
