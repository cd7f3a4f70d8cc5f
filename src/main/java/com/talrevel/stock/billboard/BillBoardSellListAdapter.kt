package com.talrevel.stock.billboard

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.BillBoardSellList
import com.talrevel.stock.image.basic.ColorUtil

/**
 * Rows of the sales-department ranking (request 706): name, fund scale, 3-day follow-buy income and
 * success rates and up to two tags.
 */
class BillBoardSellListAdapter : BaseQuickAdapter<BillBoardSellList.SellAreaInfo.SellArea, BaseViewHolder>(R.layout.layout_billboard_stock_rank_item) {

    override fun convert(helper: BaseViewHolder?, item: BillBoardSellList.SellAreaInfo.SellArea?) {
        if (helper == null || item == null) return
        helper.setText(R.id.stockName, item.name)
        helper.setText(R.id.buyCount, item.fundScale)
        helper.setText(R.id.sellCount, item.incomeRate)
        helper.setTextColor(R.id.sellCount, ColorUtil.getRiseFallColor(item.incomeRate))
        helper.setText(R.id.dayUpRate, item.successRate)
        bindTags(helper, item.tagName)
    }
}

/** Shows the first two tags in tag1 / tag2 and hides the views without a tag. */
internal fun bindTags(helper: BaseViewHolder, tags: List<String>?) {
    val tag1 = helper.getView<TextView>(R.id.tag1)
    val tag2 = helper.getView<TextView>(R.id.tag2)
    val list = tags ?: emptyList()
    tag1.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
    tag2.visibility = if (list.size >= 2) View.VISIBLE else View.GONE
    if (list.isNotEmpty()) tag1.text = list[0]
    if (list.size >= 2) tag2.text = list[1]
}
