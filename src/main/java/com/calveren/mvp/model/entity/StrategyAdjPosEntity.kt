/*
 * Serializable data class of seven text fields and an integer bsType; prices and quantities stay
 * text.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class StrategyAdjPosEntity(
    var stockName: String,
    var stockCode: String,
    var tradingTime: String,
    var orderPrice: String,
    var orderQuantity: String,
    var posRate: String,
    var profitRateTxt: String,
    var bsType: Int
) : Serializable
