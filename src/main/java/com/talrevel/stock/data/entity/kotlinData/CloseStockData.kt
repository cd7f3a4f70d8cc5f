/*
 * Groups CloseStock entries with their quote time, expiry time, product id and Productmisc.
 */
package com.talrevel.stock.data.entity.kotlinData

data class CloseStockData(
		var stocks: ArrayList<CloseStock>,
		var quotetime: String,
		var productmisc: Productmisc,
		var productid: String,
		var expirytime: String
)
