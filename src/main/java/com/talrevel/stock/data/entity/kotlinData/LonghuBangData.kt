/*
 * One date's record, with separate buy and sell lists of Department entries.
 */
package com.talrevel.stock.data.entity.kotlinData

data class LonghuBangData(
    val date: String,
    val sbly_data: String,
    val buy_list: ArrayList<Department>,
    val sell_list: ArrayList<Department>
)
