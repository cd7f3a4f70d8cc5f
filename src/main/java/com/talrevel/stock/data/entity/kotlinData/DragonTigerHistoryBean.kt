/*
 * Wraps a single DragonTigerHistoryData in a mutable data property.
 */
package com.talrevel.stock.data.entity.kotlinData

data class DragonTigerHistoryBean(
        var data:DragonTigerHistoryData
)
