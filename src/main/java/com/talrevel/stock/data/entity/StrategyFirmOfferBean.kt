/*
 * Groups a strategy's integer firm-offer state, two page flags, security info, and separate
 * position lists for trades and transfers.
 */
package com.talrevel.stock.data.entity

data class StrategyFirmOfferBean(
    var firmOfferStrategyState: Int,
    var strategyName: String,
    var tradePage: Boolean,
    var transferPage: Boolean,
    var securityInfo: SecurityInfoBean,
    var firmOfferTradeList: List<PositionBean>,
    var firmOfferTransferList: List<PositionBean>
)
