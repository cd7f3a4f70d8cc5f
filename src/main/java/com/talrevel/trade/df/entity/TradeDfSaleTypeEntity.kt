/*
 * Value holder for one sale type's codes and notice text.
 */
package com.talrevel.trade.df.entity

data class TradeDfSaleTypeEntity(
        val name: String,           //名称
        val priceType: Int,         //价格类型，0=限价
        val timeCondition: Int,     //时间条件
        val quantityCondition: Int, //数量条件
        val noticeText: String      //文本说明
) {
    /**
     * Any priceType other than 0 returns false.
     */
    fun isLimitSaleType(): Boolean = priceType == 0
}
