package com.talrevel.stock.data.entity.kotlinData

/**
 * 每日净流入和净流出 主页
 */
data class  NorthEveryDayBean(

    var data :  NorthEveryDayData
)
