/*
 * Wraps one EventDetailsData.HistoryData in a data property and adds nothing else.
 */
package com.talrevel.stock.data.entity.kotlinData

data class EventHistoryData(val data: EventDetailsData.HistoryData)
