/*
 * Wraps a StockZijinTabData payload in a single data field.
 */
package com.talrevel.stock.data.entity.kotlinData

data class StockZijinTabBean(val data: StockZijinTabData)
