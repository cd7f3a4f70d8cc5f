/*
 * Holds one stock's detail record as a plain data carrier, with every field typed as String.
 */
package com.talrevel.stock.data.entity.kotlinData

/**
 * Being a data class, equals, hashCode, toString and copy cover all sixteen properties; each is a
 * non-null var, so every value must be supplied up front, and reassigning one changes the hash.
 */
data class StockDetailsData(var code: String,
                            var five_roc: String,
                            var innercode: String,
                            var market: String,
                            var name: String,
                            var now_p: String,
                            var now_roc: String,
                            var turnoverrate: String,
                            var jingjia_roc: String,
                            var jiban: String,
                            var jitian: String,
                            var lianshu_nums: String,
                            var fengbanlv: String,
                            var tag: String,
                            var zuori_roc: String,
                            var fengbanlv_grade: String)
