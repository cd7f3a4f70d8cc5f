/*
 * Immutable sale-type record; the two checks compare priceType with fixed codes, so any other
 * value matches neither.
 */
package com.talrevel.trade.hx.entity

data class TradeHxSaleTypeEntity(
    val name: String,
    val priceType: Int, // 0:限价单, 7:策略单
    val timeCondition: Int,
    val quantityCondition: Int,
    val noticeText: String
) {

    fun isLimitSaleType(): Boolean {
        return priceType == 0
    }

    fun isStrategySaleType(): Boolean {
        return priceType == 7
    }

}
