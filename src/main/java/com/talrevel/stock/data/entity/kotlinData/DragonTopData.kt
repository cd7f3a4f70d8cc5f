/*
 * Holds one named entry's buy, sell, proportion and index values, all kept as text, plus labels.
 */
package com.talrevel.stock.data.entity.kotlinData

data class DragonTopData(
    var name: String               // 名称
    ,var buy: String               // 买
    ,var sell: String              // 卖
    ,var proportion: String        // 占比
    ,var index: String
    ,var label: ArrayList<String>  // 标签
)
