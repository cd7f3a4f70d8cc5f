/*
 * Pairs a success flag with a single MarginStatistics payload.
 */
package com.talrevel.stock.data.entity.kotlinData

data class MarginStatisticsBean ( var success: Boolean,
                                  var data: MarginStatistics)
