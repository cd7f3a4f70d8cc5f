package com.talrevel.trade.df.entity

/**
 * One line of a collateral transfer (v1/CreditTrade/CreditTransfer "list"): the stock, the position
 * account it leaves, the quantity and the account it goes to.
 */
data class TradeDfTransferEntity(
    val securityId: String?,
    val positionAccountType: Int,
    val quantity: Long,
    val targetPositionAccountType: Long
)
