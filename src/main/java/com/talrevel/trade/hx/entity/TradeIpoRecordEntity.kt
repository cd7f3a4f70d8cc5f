package com.talrevel.trade.hx.entity

/**
 * One past new-stock subscription: the stock, the subscribed quantity, the allotment and its date.
 */
class TradeIpoRecordEntity {
    var securityId: String? = null
    var securityName: String? = null
    var price: String? = null
    var quantity: String? = null
    var matchQuantity: String? = null
    var status: String? = null
    var insertTime: String? = null
}
