/*
 * Serializable data class of nine text fields, so prices, quantities and profits are all left as
 * text and not parsed into numbers.
 */
package com.calveren.mvp.model.entity

import java.io.Serializable

data class StrategyPosEntity(
    var stockName: String,
    var stockCode: String,
    var nowPrice: String,
    var posPrice: String,
    var posQuantity: String,
    var posAvailable: String,
    var posRatio: String,
    var profitRate: String,
    var totalProfit: String
) : Serializable
