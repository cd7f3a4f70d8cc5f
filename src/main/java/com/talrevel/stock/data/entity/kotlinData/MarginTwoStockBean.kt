package com.talrevel.stock.data.entity.kotlinData

/**
 * 说明: 融资融券 股权 指定股subList
 */
data class MarginTwoStockBean
    (var data: ArrayList<MarginStock>)
