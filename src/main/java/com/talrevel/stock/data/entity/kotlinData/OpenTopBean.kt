/*
 * Wraps a single OpenTopData in a data field as the outer object.
 */
package com.talrevel.stock.data.entity.kotlinData

data class OpenTopBean(
    var data: OpenTopData
)
