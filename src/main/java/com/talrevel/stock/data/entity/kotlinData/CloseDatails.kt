/*
 * Holds one record for an innercode: date, time, price and amounts as strings, plus istrade.
 */
package com.talrevel.stock.data.entity.kotlinData

data class CloseDatails(
        val date : String,
        val time : String,
        val innercode : String,
        val tradeqrr : String,
        val tradeamount : String,
        val price : String,
        val istrade : Boolean
)
