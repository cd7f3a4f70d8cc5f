/*
 * Wraps a single ProductGetData in a data field as the outer object.
 */
package com.talrevel.stock.data.entity.kotlinData

data class ProductGetBean (
     var data: ProductGetData
)
