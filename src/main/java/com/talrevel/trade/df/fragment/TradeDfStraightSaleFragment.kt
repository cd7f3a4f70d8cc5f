package com.talrevel.trade.df.fragment

import android.view.View
import com.talrevel.trade.df.entity.TradeTypeEnum

/**
 * Direct repayment (money) or direct return of borrowed stock (coupon): the sale page without a
 * price; the trade type (BUNDLE_TRADE_TYPE) says which, no sale type is passed.
 */
class TradeDfStraightSaleFragment : TradeDfSaleFragment() {

    override val saleType: Int
        get() = -1

    override fun initView(contentView: View?) {
        super.initView(contentView)
        priceEdit.visibility = View.GONE
        quantityEdit.hint = if (tradeType == TradeTypeEnum.STRAIGHT_MONEY_TRADE) "还款金额" else "还券数量"
    }

    override fun orderParams(): MutableMap<String, Any>? {
        return super.orderParams()?.apply { remove("price"); remove("priceType"); remove("side") }
    }
}
