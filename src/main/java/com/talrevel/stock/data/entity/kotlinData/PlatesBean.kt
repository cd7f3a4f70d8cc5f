/*
 * Wraps a single PlatesData in a data field as the outer object.
 */
package com.talrevel.stock.data.entity.kotlinData

data class PlatesBean(
    var data:PlatesData
)
