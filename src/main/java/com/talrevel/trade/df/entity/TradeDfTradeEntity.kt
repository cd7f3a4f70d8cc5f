package com.talrevel.trade.df.entity

import com.talrevel.trade.co.entity.TradeSideTagEnum
import com.talrevel.trade.co.entity.TradeSideTagEnumKt
import com.talrevel.trade.hx.entity.TradeHxStockInfo

/**
 * One row of the margin (credit) lists: positions, orders, deals, liabilities (debtType 0 融资,
 * 1 融券) and collateral transfers. The *Text and *Msg fields come formatted from the server.
 * userInputNum and stockInfo are kept on the row by the screens (typed transfer amount, quote
 * lookup result).
 */
class TradeDfTradeEntity {
    var rowId: String = ""
    var orderId: String? = null
    var orderSysId: String? = null
    var exchangeId: String = ""
    var securityId: String? = null
    var symbol: String? = null
    var side: Int? = null
    var sideDesc: String? = null
    var status: Int = 0
    var debtType: Int = 0
    var canCancel: Boolean = false
    var commonssionStatus: String? = null
    var priceText: String? = null
    var lastPriceText: String? = null
    var marketValueText: String? = null
    var profitText: String? = null
    var profitPercentText: String? = null
    var turnoverText: String? = null
    var amountText: String? = null
    var outstandingAmountText: String? = null
    var outstandingInterest_feeText: String? = null
    var outstandingTrading_feeText: String? = null
    var quantity: String? = null
    var available: String? = null
    var filledQuantity: String? = null
    var volume: String? = null
    var outstandingVolume: String? = null
    var openTime: String? = null
    var expireTime: String? = null
    var insertDate: String? = null
    var insertTime: String? = null
    var executionTime: String? = null
    var transferDirectionMsg: String? = null
    var transferStatusMsg: String? = null
    var userInputNum: String? = null
    var stockInfo: TradeHxStockInfo? = null

    val tagEnum: TradeSideTagEnum
        get() = TradeSideTagEnumKt.getTagByEnum(side)
}
