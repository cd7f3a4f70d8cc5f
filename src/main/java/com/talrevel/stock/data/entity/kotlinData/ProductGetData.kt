/*
 * Holds a product's subscription flag, URL, id, expiry time as text and nested Productmisc
 * details.
 */
package com.talrevel.stock.data.entity.kotlinData

data class ProductGetData(
        var subscribed: Boolean,
        var url: String,
        var productid: String,
        var productmisc: Productmisc,
        var expirytime: String
)
