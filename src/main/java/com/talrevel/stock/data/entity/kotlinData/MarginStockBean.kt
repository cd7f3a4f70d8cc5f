/*
 * Pairs a success flag with a mutable ArrayList of MarginStock entries.
 */
package com.talrevel.stock.data.entity.kotlinData

data class MarginStockBean (   var success: Boolean,
                               var data: ArrayList<MarginStock>)
