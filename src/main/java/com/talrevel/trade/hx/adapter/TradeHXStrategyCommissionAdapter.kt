/*
 * Binds strategy order entities to rows of view_trade_strategy_commission_view, with convert
 * handing each row to bindItem. It shows the symbol, side tag, sideDesc, price, quantity beside
 * filledQuantity, and commonssionStatus. It colours that status by its code and splits addTime
 * into month-day and time-of-day text.
 */
package com.talrevel.trade.hx.adapter

import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.trade.R
import com.talrevel.trade.hx.entity.TradeHxTradeEntity
import com.talrevel.trade.util.TradeUtil
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 策略委托列表适配器
 */
class TradeHXStrategyCommissionAdapter : BaseQuickAdapter<TradeHxTradeEntity, BaseViewHolder>(R.layout.view_trade_strategy_commission_view) {
    /**
     * Built lazily once per adapter; the time-of-day text for addTime uses TradeUtil's shared
     * formatter instead.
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
            getView<View>(R.id.stockTradeSide)?.isActivated = stockTradeSideEnum?.isActivated!!
            // The isActivated and isEnabled flags, set together, decide how the side tag view is
            // drawn; a null tagEnum or entity has already thrown on the line above.
            getView<View>(R.id.stockTradeSide)?.isEnabled = stockTradeSideEnum!!.isEnabled
            entity!!.run {
                setText(R.id.stockTimeTxt, sideDesc)
                setText(R.id.stockPriceTxt, priceText)
                setText(R.id.stockPositionTxt, quantity)
                setText(R.id.stockCanSellTxt, filledQuantity)
                setText(R.id.stockProfitTxt, commonssionStatus)
                // Status 4 shows in Base_NC4 and any other code in Base_NC1. The colour is set
                // again on every bind, so a recycled row carries no colour from an earlier item.
                setTextColor(R.id.stockProfitTxt, ContextCompat.getColor(mContext, if (status == 4) R.color.Base_NC4 else R.color.Base_NC1))
                setText(R.id.stockYYMMTxt, TradeUtil.formatTime(addTime, mmddTimeFormat))
                setText(R.id.stockHHMMSSTxt, TradeUtil.formatTime(addTime, TradeUtil.hhmmssTimeFormat))
            }
        }
    }

}
