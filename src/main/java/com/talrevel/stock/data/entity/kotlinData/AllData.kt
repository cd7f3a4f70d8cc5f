/*
 * Gathers one product's detail, line, misc info, ids, times and subscription flag in one object.
 */
package com.talrevel.stock.data.entity.kotlinData

/**
 * Every field is declared non-null and mutable.
 */
data class AllData(
    var detail: DbxfDetailsData,
    var expirytime: String,
    var line: DbxfLine,
    var productmisc: Productmisc,
    var productid: String,
    var quotetime: String,
    var subscribed: Boolean,
    var payid:String,
    var date: String
)
