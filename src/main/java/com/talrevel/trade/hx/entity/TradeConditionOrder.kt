/*
 * Holds one conditional trade order as an immutable-style record, with most values kept as strings
 * and a few codes as Int. Only innercode, market and stockName are var, so they can be filled in
 * after construction.
 */
package com.talrevel.trade.hx.entity

import java.io.Serializable

/**
 * Equality, hashCode and copy cover every constructor field. Java serialization also writes
 * speicalData, so a non-null value whose type is not Serializable fails at runtime.
 */
data class TradeConditionOrder(
    val addTime: String,//委托时间
    val batchNo: String,
    val exchangeId: String,
    val expireTime: String,// 过期时间
    val lastOrderTime: String,
    val note: String,
    val offset: String, //开平标志（1：开仓，2：平仓）
    val orderRef: String,
    val orderStatus: String,//委托状态
    val orderType: Int, //委托类型
    val price: String,
    val priceType: Int,
    val quantity: String,
    val quantityType: Int,
    val securityId: String,
    val side: Int,   //委托方向（买入，卖出）
    val smartOrderId: String,   //委托编号
    val smartOrderStatus: Int,
    val subUserId: String,
    val tradeAmt: String,
    val tradeQty: String,
    val userId: String,
    val expireDays: String,//过期的交易日
    val priceTypeNote:String,//销毁原因
    var innercode:String,
    var market:String,
    var stockName:String,
    val status: Int,//委托方式1单次2循环
    val speicalData: SpeicalData?,//止盈止损
    val totalQuantity:String,
    val totalAmount:String,
    val totalTradeAmt:String,
    val totalTradeQty:String
): Serializable
