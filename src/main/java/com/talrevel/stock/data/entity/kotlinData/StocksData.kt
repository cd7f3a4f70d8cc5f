/*
 * Pairs a time string with a list of MarginStock entries, both reassignable.
 */
package com.talrevel.stock.data.entity.kotlinData

import java.util.ArrayList

data class StocksData(var time: String, var list: ArrayList<MarginStock>)
