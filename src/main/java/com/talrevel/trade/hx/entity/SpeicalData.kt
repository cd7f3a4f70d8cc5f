package com.talrevel.trade.hx.entity

import java.io.Serializable

/**
 * The trigger part of a condition order, as the server sends it; which fields are set depends on
 * the order type (time, trigger price, take-profit / stop-loss prices, or a daily schedule).
 */
data class SpeicalData(
    val triggerTime: String?,
    val triggerPrice: String?,
    val stopProfitPrice: String?,
    val stopLosePrice: String?,
    val startDay: String?,
    val stopDay: String?,
    val orderTime: String?
) : Serializable
