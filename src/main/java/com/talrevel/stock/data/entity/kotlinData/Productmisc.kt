/*
 * Groups two phone numbers and a danger tip as plain strings, nested inside ProductGetData.
 */
package com.talrevel.stock.data.entity.kotlinData

data class Productmisc(
        var servicephone: String,
        var supervisephone: String,
        var dangertip: String
)
