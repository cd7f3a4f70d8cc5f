package com.talrevel.trade.hx.entity

import com.talrevel.trade.co.entity.TradeSideTagEnum
import com.talrevel.trade.co.entity.TradeSideTagEnumKt

/**
 * One row of the Huaxin position, order, deal and strategy-order lists (and the order answer).
 * The *Text fields and the status text come formatted from the server; side is the order side
 * code and tagEnum the tag shown for it.
 */
class TradeHxTradeEntity {
    var rowId: String = ""
    var orderId: String? = null
    var exchangeId: String? = null
    var securityId: String? = null
    var symbol: String? = null
    var side: Int? = null
    var sideDesc: String? = null
    var status: Int = 0
    var canCancel: Boolean = false
    var commonssionStatus: String? = null
    var priceText: String? = null
    var lastPriceText: String? = null
    var marketValueText: String? = null
    var profitText: String? = null
    var profitPercentText: String? = null
    var turnoverText: String? = null
    var quantity: String? = null
    var available: String? = null
    var filledQuantity: String? = null
    var frozenQuantity: String? = null
    var insertTime: String? = null
    var executionTime: String? = null
    var addTime: String? = null

    val tagEnum: TradeSideTagEnum
        get() = TradeSideTagEnumKt.getTagByEnum(side)
}
