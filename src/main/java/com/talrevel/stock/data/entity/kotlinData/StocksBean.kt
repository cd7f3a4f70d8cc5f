/*
 * Wrapper whose single reassignable field holds a StocksData.
 */
package com.talrevel.stock.data.entity.kotlinData

data class StocksBean(var data: StocksData)
