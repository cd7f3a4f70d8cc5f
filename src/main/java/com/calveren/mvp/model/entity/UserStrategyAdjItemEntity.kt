/*
 * Serializable data class of stock texts, integer marketType and bsType, and price and quantity
 * kept as text.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class UserStrategyAdjItemEntity(
    var stockName: String,
    var stockCode: String,
    var innerCode: String,
    var marketType: Int,
    var time: String,
    var priceTxt: String,
    var quantity: String,
    var profitRateTxt: String,
    var bsType: Int
) : Serializable
