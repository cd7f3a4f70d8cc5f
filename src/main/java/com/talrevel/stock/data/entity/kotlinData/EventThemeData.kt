/*
 * Wraps one theme's title, image link, description and stock list in a single data field.
 */
package com.talrevel.stock.data.entity.kotlinData

data class EventThemeData(val data: Data) {

    data class Data(
        val title: String,
        val imgurl: String,
        val description: String,
        val stocks: List<EventDetailsData.EventStock>
    )

}
