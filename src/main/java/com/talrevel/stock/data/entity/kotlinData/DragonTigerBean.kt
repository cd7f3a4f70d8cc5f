package com.talrevel.stock.data.entity.kotlinData

/**
 * 龙虎榜实时行情
 */
data class DragonTigerBean(
        var success:Boolean,
        var data:DragonTigerData
)
