/*
 * Wraps a CloseStockData payload with a success flag and a message string.
 */
package com.talrevel.stock.data.entity.kotlinData

data class CloseStockBean(
        var success: Boolean,
        var message: String,
        var data: CloseStockData

)
