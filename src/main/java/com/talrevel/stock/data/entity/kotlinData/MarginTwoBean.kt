/*
 * Pairs a success flag with a single MarginTwoData payload.
 */
package com.talrevel.stock.data.entity.kotlinData

data class MarginTwoBean(var success: Boolean,
                         var data: MarginTwoData)
