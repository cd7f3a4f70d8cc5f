/*
 * Pairs a StockCount with a mutable list of DragonHotMoneyItemData, three strings and a boolean;
 * all properties can be reassigned.
 */
package com.talrevel.stock.data.entity.kotlinData

import java.util.ArrayList

data class DragonHotMoneyData(
    var historycount:StockCount,
    var groups: ArrayList<DragonHotMoneyItemData>,
    var time:String,
    var subscribed: Boolean,
    var url: String,
    var productid: String
)
