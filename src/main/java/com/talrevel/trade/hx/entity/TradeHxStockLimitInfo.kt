package com.talrevel.trade.hx.entity

/**
 * Answer of batchstockprice.ashx: per code the last price and the day's limit-up / limit-down prices.
 */
class TradeHxStockLimitInfo {
    var data: List<Item>? = null

    class Item {
        var symbol: String? = null
        var price: String? = null
        var highLimit: String? = null
        var lowLimit: String? = null
    }
}
