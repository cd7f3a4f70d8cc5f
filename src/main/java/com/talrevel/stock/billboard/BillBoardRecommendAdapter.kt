/*
 * Binds one billboard entry to a row of the list. Plain text fields are copied into their views,
 * and the 3-day mark and the tag view are shown or hidden per entry. The rise/fall and net-buy
 * texts take a colour that ColorUtil works out from the same string they display.
 */
package com.talrevel.stock.billboard

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.BillboardHome
import com.talrevel.stock.image.basic.ColorUtil

/**
 * Rows of the day's billboard list (request 704): name, code, first tag, 3-day mark, rise/fall,
 * net buy and turnover share.
 */
class BillBoardRecommendAdapter : BaseQuickAdapter<BillboardHome.JqkaInfo.Jqka, BaseViewHolder>(R.layout.layout_biliborad_rank_list_item) {

    override fun convert(helper: BaseViewHolder?, item: BillboardHome.JqkaInfo.Jqka?) {
        if (helper == null || item == null) return
        helper.setText(R.id.stockName, item.stockName)
        helper.setText(R.id.stockSymbol, item.stockCode)
        helper.setGone(R.id.tag3day, item.isThirdDays() == 1)
        // Both branches set the tag view's visibility because rows are recycled and would
        // otherwise keep the previous entry's state; only the first tag is shown.
        if (item.tagName.isEmpty()) {
            helper.setGone(R.id.stockDes, false)
        } else {
            helper.setGone(R.id.stockDes, true)
            helper.setText(R.id.stockDes, item.tagName[0])
        }
        helper.setText(R.id.upDownRate, item.riseAndFall)
        helper.setTextColor(R.id.upDownRate, ColorUtil.getRiseFallColor(item.riseAndFall))
        helper.setText(R.id.pureBuyCount, item.netAmount)
        helper.setTextColor(R.id.pureBuyCount, ColorUtil.getValueColor(item.netAmount))
        helper.setText(R.id.biliboradAnalyze, item.ltpRate)
    }
}
