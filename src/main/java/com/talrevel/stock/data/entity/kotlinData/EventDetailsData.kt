/*
 * Models a response that carries one event: status fields wrap an Event, which nests tags, plates,
 * stocks and an optional history page, all as data classes whose equality and copy come from their
 * fields.
 */
package com.talrevel.stock.data.entity.kotlinData

import java.util.ArrayList

data class EventDetailsData(
        val code: Int,
        val success: Boolean,
        val message: String,
        val data: Event
) {
	/**
	 * Of the fields here only eventhistories is nullable, so readers must check it before use.
	 */
	data class Event(
			val topicid: String,
			val topictitle: String,
			val topiccontent: String,
			val imgurl: String,
			val eventtitle: String,
			val eventtags: List<Tag>,
			val eventcontent: String,
			val createtime: String,
			val topicplates: List<Plate>,
			val eventstocks: List<EventStock>,
			val eventhistories: HistoryData?,
			val dangerous: String,
			val dkright: DkRightData
	)

	data class Tag(
			val id: String,
			val name: String,
			val content: String,
			val color: String
	)

	data class Plate(
			val plateid: String,
			val platename: String,
			val platetype: Int
	)

	/**
	 * Prices and rates are held as String, so any arithmetic needs parsing first.
	 */
	data class EventStock(
			val id: String,
			val innercode: String,
			val stockcode: String,
			val stockname: String,
			val market: String,
			val nowprice: String,
			val updownrate: String,
			val description: String,
			val suggest: String,
			val updownrateval: String,
			val updown: String
	)

	/**
	 * totalrecord is a separate field from the list, so it need not equal eventhistories.size.
	 */
	data class HistoryData(
			val totalrecord:Int,
			val eventhistories: ArrayList<History>
	) {
		data class History(
				val eventcontent: String,
				val publishtime: String
		)
	}
}
