package com.talrevel.stock.billboard

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.SMJHListData

/**
 * Rows of the sell-side sales departments of a tag (request 712): name, buy and sell amounts and up
 * to two tags.
 */
class BillBoardMainForceAdapter : BaseQuickAdapter<SMJHListData.SellAreaInfo.SellArea, BaseViewHolder>(R.layout.layout_billboard_stock_rank_item) {

    override fun convert(helper: BaseViewHolder?, item: SMJHListData.SellAreaInfo.SellArea?) {
        if (helper == null || item == null) return
        helper.setText(R.id.stockName, item.name)
        helper.setText(R.id.buyCount, item.buyAmount)
        helper.setText(R.id.sellCount, item.sellAmount)
        helper.setGone(R.id.dayUpRate, false)
        bindTags(helper, item.tagName)
    }
}
