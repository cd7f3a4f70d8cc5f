package com.talrevel.trade.hx.entity

/**
 * One new stock open for subscription today (and the answer row of a batch subscription): code,
 * name, issue price, the most the account may subscribe and the quantity to subscribe.
 */
class IpoStockData {
    var exchangeId: String? = null
    var securityId: String? = null
    var securityName: String? = null
    var price: String? = null
    var maxQuantity: Long = 0
    var quantity: Long = 0
    var message: String? = null
}
