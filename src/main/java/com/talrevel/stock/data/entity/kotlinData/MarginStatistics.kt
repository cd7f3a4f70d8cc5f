/*
 * Holds one set of margin trading statistics, with each figure and the time kept as text.
 */
package com.talrevel.stock.data.entity.kotlinData

/**
 * All six fields are non-null Strings, so any arithmetic needs parsing first.
 */
data class MarginStatistics(var financingbalance: String,
                            var financingbuy: String,
                            var marginbalance: String,
                            var marginselling: String,
                            var proportion: String,
                            var time: String)
