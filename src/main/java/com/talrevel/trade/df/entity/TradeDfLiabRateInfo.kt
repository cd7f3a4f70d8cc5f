package com.talrevel.trade.df.entity

/**
 * Answer of the credit interest-rate / position-quota queries; availableVolume is the quantity
 * that may still be traded on credit.
 */
data class TradeDfLiabRateInfo(val availableVolume: String?)
