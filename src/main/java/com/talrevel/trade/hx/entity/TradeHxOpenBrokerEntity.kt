package com.talrevel.trade.hx.entity

/**
 * One broker of the account-opening list: id, name, logo and the opening page.
 */
class TradeHxOpenBrokerEntity {
    var brokerId: String? = null
    var brokerName: String? = null
    var logo: String? = null
    var openUrl: String? = null
}
