/*
 * Holds a date string with two integer codes; no value ranges are enforced here.
 */
package com.talrevel.stock.data.entity

data class StrategySettingBean(
    var date:String,
    var executingState:Int,
    var firstTradeType:Int
)
