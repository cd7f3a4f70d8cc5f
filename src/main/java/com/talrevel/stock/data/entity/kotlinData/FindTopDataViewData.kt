/*
 * Holds five string fields for one item: bbsid, backgroundurl, columnname, title and time.
 */
package com.talrevel.stock.data.entity.kotlinData

data class FindTopDataViewData(
    val bbsid: String,
    val backgroundurl: String,
    val columnname: String,
    val title: String,
    val time: String
)
