package com.talrevel.trade.hx.entity

/**
 * One bank <-> securities transfer: row id (the paging cursor), direction, amount, status and time.
 */
class TradeBankTransferRecordEntity {
    var rowId: String = ""
    var transferType: String? = null
    var amountText: String? = null
    var status: String? = null
    var insertTime: String? = null
}
