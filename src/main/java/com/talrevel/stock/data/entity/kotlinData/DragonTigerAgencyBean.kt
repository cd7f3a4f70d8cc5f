/*
 * Wraps a single DragonTigerAgencyData in a mutable data property.
 */
package com.talrevel.stock.data.entity.kotlinData

data class DragonTigerAgencyBean(
        var data: DragonTigerAgencyData
)
