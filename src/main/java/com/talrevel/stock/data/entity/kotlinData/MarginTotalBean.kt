/*
 * Wraps one MarginTotalData payload together with a success flag.
 */
package com.talrevel.stock.data.entity.kotlinData

data class MarginTotalBean (  var success: Boolean,
                              var data: MarginTotalData)
