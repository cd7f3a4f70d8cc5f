/*
 * Ties one name string to a mutable list of MarginStock entries, and equality compares both.
 */
package com.talrevel.stock.data.entity.kotlinData

import java.util.ArrayList

data class DragonHotMoneyItemData(
    var departmentnickname: String,
    var stocks: ArrayList<MarginStock>
)
