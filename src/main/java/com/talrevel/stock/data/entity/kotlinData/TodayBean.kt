/*
 * Wraps one DailyStatistics value in a reassignable data field.
 */
package com.talrevel.stock.data.entity.kotlinData

data class TodayBean(
    var data: DailyStatistics
)
