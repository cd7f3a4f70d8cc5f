/*
 * Binds each filled-trade entity to one row of view_trade_deal_view. BaseQuickAdapter calls
 * convert for every visible row, and convert passes the row to bindItem. bindItem fills in the
 * symbol, side tag, price, quantity and turnover. It also splits executionTime into a month-day
 * string and a time-of-day string, both through TradeUtil.formatTime.
 */
package com.talrevel.trade.hx.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.R
import com.talrevel.trade.hx.entity.TradeHxTradeEntity
import com.talrevel.trade.util.TradeUtil
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 成交列表适配器
 */
class TradeHXDealAdapter : BaseQuickAdapter<TradeHxTradeEntity, BaseViewHolder>(R.layout.view_trade_deal_view) {
    /**
     * Built on the first bind and then reused for every row; the MM-dd pattern turns a time on
     * March 5 into 03-05.
     */
    private val mmddTimeFormat by lazy { SimpleDateFormat("MM-dd", Locale.CHINA) }

    override fun convert(holder: BaseViewHolder, item: TradeHxTradeEntity?) {
        bindItem(holder, item)
    }

    /**
     * 装饰数据
     */
    private fun bindItem(helper: BaseViewHolder, entity: TradeHxTradeEntity?) {
        helper.apply {
            setText(R.id.stockNameTxt, entity?.symbol)
            val stockTradeSideEnum = entity?.tagEnum
            setText(R.id.stockTradeSide, stockTradeSideEnum?.value)
            // A null entity or null tagEnum throws here, before any later view is set; the enum's
            // flags choose the tag view's activated and enabled states.
            getView<View>(R.id.stockTradeSide)?.isActivated = stockTradeSideEnum?.isActivated!!
            getView<View>(R.id.stockTradeSide)?.isEnabled = stockTradeSideEnum!!.isEnabled
            entity!!.run {
                setText(R.id.stockTimeTxt, sideDesc)
                setText(R.id.stockPriceTxt, priceText)
                setText(R.id.stockCanSellTxt, quantity)
                setText(R.id.stockPositionTxt, turnoverText)
                setText(R.id.stockTimeYYMMTxt, TradeUtil.formatTime(entity.executionTime, mmddTimeFormat))
                setText(R.id.stockTimeHHMMSSTxt, TradeUtil.formatTime(entity.executionTime, TradeUtil.hhmmssTimeFormat))
            }
        }
    }

}
