package com.talrevel.trade.hx.entity

/**
 * The Huaxin account's assets (v1/Trade/asset). The *Text fields come formatted from the server;
 * currentProfit, monthProfit and positionCount are the plain numbers (as strings) the screen signs
 * and counts with.
 */
class TradeHxAssetsInfo {
    var currencyLable: String = ""
    var positionCount: String = "0"
    var notice: String? = null
    var totalAssetText: String = ""
    var currentProfit: String = "0"
    var currentProfitText: String = ""
    var currentProfitPercentText: String = ""
    var monthProfit: String = "0"
    var monthProfitText: String = ""
    var monthProfitPercentText: String = ""
    var positionProfitText: String = "0"
    var positionProfitPercentText: String = ""
    var positionMarketValueText: String = ""
    var availableText: String = ""
    var withdrawableText: String = ""
}
