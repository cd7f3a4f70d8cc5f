/*
 * Holds one transfer record's fields as read-only values, with data-class equality and copying.
 */
package com.talrevel.trade.t0.entity

data class RobotTransferRecordData(
    val transactionId: String,
    val transferAccountsType: Int,
    val statusMsg: String,
    val amount: Double,
    val amountText: String,
    val tradeDate: String,
    val tradeTime: String
)
