/*
 * A plain holder whose fields are all nullable display strings. Nothing here parses or computes,
 * so any figure the response leaves out stays null.
 */
package com.talrevel.trade.df.entity

/**
 * The margin account's assets (v1/CreditTrade/CreditInfo), formatted by the server.
 */
class TradeDfAssetsInfo {
    var totalAssetText: String? = null
    var totalDebtText: String? = null
    var netAssetText: String? = null
    var collateralRatioText: String? = null
    var availableFundText: String? = null
    var availableMarginText: String? = null
    var positionValueText: String? = null
    var positionProfitText: String? = null
    var positionProfitPercentText: String? = null
    var creditBuyDebtText: String? = null
    var currentProfitText: String? = null
    var currentProfitPercentText: String? = null
}
