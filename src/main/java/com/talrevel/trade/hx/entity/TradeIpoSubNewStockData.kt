package com.talrevel.trade.hx.entity

/**
 * One page of the sub-new stock list (subnewstockcalendar.ashx).
 */
class TradeIpoSubNewStockData {
    var list: ArrayList<StockData>? = null

    class StockData {
        var stockname: String? = null
        var tradingcode: String? = null
        var market: String? = null
        var htmarket: String? = null
        var listingprice: String? = null
        var listingdate: String? = null
        var profitpershare: String? = null
        var consecutivedays: String? = null
        /** 0 while the stock has not yet opened its daily limit. */
        var isopenlimit: Int = 0
    }
}
