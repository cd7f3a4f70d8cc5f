package com.talrevel.trade.hx.entity

/**
 * The fund account bound to a bank: bank name and card, currency, available and transferable funds.
 */
class TradeBankAccountEntity {
    var bankName: String? = null
    var bankAccount: String? = null
    var currency: String? = null
    var availableText: String? = null
    var transferableText: String? = null
}
