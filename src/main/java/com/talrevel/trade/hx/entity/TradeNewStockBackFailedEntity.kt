package com.talrevel.trade.hx.entity

/**
 * Fields are var, so equals and hashCode change if any is reassigned.
 */
data class TradeNewStockBackFailedEntity(

    // 市场
    var exchangeId:Int,

    // 证券代码
    var securityId:String,

    // 买卖类型
    var side:Int,

    // 价格类型
    var priceType:Int,

    // 价格
    var price:Double,

    // 数量
    var quantity:Int,

    // 有效期
    var timeCondition:Int,

    // 数量条件
    var quantityCondition:Int,

    // 提示
    var msg:String

)
